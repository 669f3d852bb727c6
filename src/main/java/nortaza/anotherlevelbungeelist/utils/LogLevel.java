package nortaza.anotherlevelbungeelist.utils;

public enum LogLevel {

    INFO("<#26C4FF>[NortaZaBungeeList] <gray>"),
    ERROR("<red>[NortaZaBungeeList]</red> <gray>"),
    DEBUG("<green>[NortaZaBungeeList-DEBUG]</green> <gray>"),
    WARNING("<#FFD726>[NortaZaBungeeList] <gold>"),
    SUCCESS("<#B0FF4C>[NortaZaBungeeList] <green>");

    private final String type;

    LogLevel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
