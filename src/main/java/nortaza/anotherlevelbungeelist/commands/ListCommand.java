/*
 * Builds the server listing for Waterfall proxies, reading server names from getServersCopy(),
 * which Main probes for before choosing this class. Each run maps every server to a display name
 * from the config's customservernames section. It then sends a header, two lines per server
 * (player count with a live reachability check, then the player collection as text) and the total
 * online count. Console senders always get the listing; players get it only when the lang value
 * only-console is the string "false" and they hold the list permission.
 */
package nortaza.anotherlevelbungeelist.commands;

import nortaza.anotherlevelbungeelist.Main;
import nortaza.anotherlevelbungeelist.utils.Parser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ListCommand extends Command {
    /**
     * Captured when the command is built; Main sets its static instance at the start of onEnable,
     * before registering commands.
     */
    Main instance = Main.getInstance();

    /**
     * Connect timeout in milliseconds for getStatus; an unreachable server can stall its line by
     * up to this long.
     */
    public int pingTimeout = 500;

    public ListCommand(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String[] serverNames = ProxyServer.getInstance().getServersCopy().keySet().toArray(new String[0]);

        List<String> modifiedServerNames = new ArrayList<>();
        // Builds display names index-aligned with serverNames, e.g. customservernames.lobby: Hub
        // shows "Hub" for server lobby.
        for (String serverName : serverNames) {
            // Check if there's a custom name in the config for this server
            if (instance.getConfig().contains("customservernames." + serverName)) {
                String modifiedName = instance.getConfig().getString("customservernames." + serverName);
                modifiedServerNames.add(modifiedName);
            } else {
                // If no custom name is defined, use the original server name
                modifiedServerNames.add(serverName);
            }
        }

        if (!(sender instanceof ProxiedPlayer)) {
            // The header goes to standard output with a legacy green colour code rather than
            // through sender.
            System.out.println(ChatColor.GREEN + String.valueOf(instance.getLangConfig().get("info-server")));
            for (int i = 0; i < ProxyServer.getInstance().getServersCopy().keySet().size(); i++) {
                sender.sendMessage(Parser.parseKyori("<gradient:#5499C7:#27BAFB>" + modifiedServerNames.get(i) + ": " + ProxyServer.getInstance().getServerInfo(serverNames[i]).getPlayers().size() + " | " + instance.getLangConfig().getString("status") + this.getStatus((InetSocketAddress) ProxyServer.getInstance().getServerInfo(serverNames[i]).getSocketAddress())));
                sender.sendMessage(Parser.parseKyori("<gradient:#5499C7:#27BAFB>" + ProxyServer.getInstance().getServerInfo(serverNames[i]).getPlayers()));
            }
            sender.sendMessage(Parser.parseKyori("<#27C1FB>" + instance.getLangConfig().get("total-players") + " " + ProxyServer.getInstance().getOnlineCount()));

        } else if (instance.getLangConfig().get("only-console").equals("false")) {
            // Reached only when only-console equals "false"; any other string value gives a player
            // no reply.
            ProxiedPlayer player = (ProxiedPlayer) sender;
            if (player.hasPermission("anotherlevelbungeelist.list")) {
                player.sendMessage(Parser.parseKyori("<#27C1FB>" + instance.getLangConfig().get("info-server")));
                for (int i = 0; i < ProxyServer.getInstance().getServersCopy().keySet().size(); i++) {
                    player.sendMessage(Parser.parseKyori("<gradient:#5499C7:#27BAFB>" + modifiedServerNames.get(i) + ": " + ProxyServer.getInstance().getServerInfo(serverNames[i]).getPlayers().size() + " | " + instance.getLangConfig().get("status") + this.getStatus((InetSocketAddress) ProxyServer.getInstance().getServerInfo(serverNames[i]).getSocketAddress())));
                    player.sendMessage(Parser.parseKyori("<#27C1FB>" + ProxyServer.getInstance().getServerInfo(serverNames[i]).getPlayers()));
                }
                sender.sendMessage(Parser.parseKyori("<#27C1FB>" + instance.getLangConfig().get("total-players") + " " + ProxyServer.getInstance().getOnlineCount()));

            } else {
                // The permission text is parsed as MiniMessage, so its colour comes from the lang
                // file.
                player.sendMessage(Parser.parseKyori(instance.getLangConfig().getString("permission")));
            }
        }
    }


    /**
     * Opens a plain TCP connection to the server's address: success within pingTimeout returns a
     * green online tag, while any IOException, such as refusal or timeout, returns red offline.
     */
    private String getStatus(InetSocketAddress address) {
        Socket socket = new Socket();
        try {
            socket.connect(address, pingTimeout);
            socket.close();
            return "<green>online";
        } catch (IOException e) {
            return "<red>offline";
        }
    }
}
