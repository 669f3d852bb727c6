/*
 * Sends a prefixed, MiniMessage-formatted line to the proxy console for the given level. It
 * reaches the plugin through Main.getInstance(), so the plugin must be enabled.
 */
package nortaza.anotherlevelbungeelist.utils;

import nortaza.anotherlevelbungeelist.Main;

public class Logger {

    public static void log(LogLevel logLevel, String message) {
        switch (logLevel) {
            // Each case uses its own level's prefix, so the output equals logLevel.getPrefix()
            // plus the message.
            case INFO ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.INFO.getPrefix() + message);
            case ERROR ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.ERROR.getPrefix() + message);
            case DEBUG ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.DEBUG.getPrefix() + message);
            case WARNING ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.WARNING.getPrefix() + message);
            case SUCCESS ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.SUCCESS.getPrefix() + message);
        }
    }

}
