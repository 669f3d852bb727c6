/*
 * Maps each log level to the MiniMessage prefix Logger puts before console messages; open tags
 * such as gray colour the message text that follows.
 */
package nortaza.anotherlevelbungeelist.utils;

public enum LogLevel {

    INFO("<#26C4FF>[NortaZaBungeeList] <gray>"),
    ERROR("<red>[NortaZaBungeeList]</red> <gray>"),
    DEBUG("<green>[NortaZaBungeeList-DEBUG]</green> <gray>"),
    WARNING("<#FFD726>[NortaZaBungeeList] <gold>"),
    SUCCESS("<#B0FF4C>[NortaZaBungeeList] <green>");

    private final String prefix;

    LogLevel(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

}
