package nortaza.anotherlevelbungeelist.utils;

import nortaza.anotherlevelbungeelist.Main;

public class Logger {

    public static void log(LogLevel logLevel, String message) {
        switch (logLevel) {
            case INFO ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.INFO.getType() + message);
            case ERROR ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.ERROR.getType() + message);
            case DEBUG ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.DEBUG.getType() + message);
            case WARNING ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.WARNING.getType() + message);
            case SUCCESS ->
                    Parser.parseKyori(Main.getInstance().getProxy().getConsole(), LogLevel.SUCCESS.getType() + message);
        }
    }

}
