/*
 * Turns MiniMessage text into Adventure components with italics forced off. It then sends the
 * result straight to a sender, returns a list of components, or returns BungeeCord components; it
 * can also turn a component back into MiniMessage text.
 */
package nortaza.anotherlevelbungeelist.utils;

import nortaza.anotherlevelbungeelist.Main;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.platform.bungeecord.BungeeAudiences;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.bungeecord.BungeeComponentSerializer;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public class Parser {

    public static void  parseKyori(CommandSender sender, String message) {
        Component parsed = MiniMessage.miniMessage().deserialize(message).decoration(TextDecoration.ITALIC, false);
        // Wraps the sender as an Adventure audience built from the plugin instance, so Main must
        // be enabled.
        BungeeAudiences.create(Main.getInstance()).sender(sender).sendMessage(parsed);
    }

    public static List<Component> parseKyori(List<String> message) {
        List<Component> parsed = new ArrayList<>();

        for (int i = 0; i < message.size(); i++) {
            // Adding at index i keeps each component in the same position as its input string.
            parsed.add(i, MiniMessage.miniMessage().deserialize(message.get(i)).decoration(TextDecoration.ITALIC, false));
        }
        return parsed;
    }

    public static BaseComponent[] parseKyori(String message) {
        Component parsed = MiniMessage.miniMessage().deserialize(message).decoration(TextDecoration.ITALIC, false);
        return BungeeComponentSerializer.get().serialize(parsed);
    }

    /**
     * Reverse of deserialize: writes the component's styling back as MiniMessage tags.
     */
    public static String parseKyoriString(Component message) {
        return MiniMessage.miniMessage().serialize(message);
    }


}
