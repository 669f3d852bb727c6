// Stand-in for the Waterfall API's ProxyServer, which no reachable registry serves: only the members
// that the plug-in, the BungeeCord API's plug-in loader and adventure call. Waterfall adds getServersCopy().
package net.md_5.bungee.api;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public abstract class ProxyServer {

    private static ProxyServer instance;

    public static ProxyServer getInstance() {
        return instance;
    }

    /**
     * Unlike BungeeCord, which throws, this stub accepts null or a second instance.
     */
    public static void setInstance(ProxyServer instance) {
        ProxyServer.instance = instance;
    }

    public abstract Map<String, ServerInfo> getServers();

    public abstract Map<String, ServerInfo> getServersCopy();

    public abstract ServerInfo getServerInfo(String name);

    public abstract int getOnlineCount();

    public abstract PluginManager getPluginManager();

    public abstract CommandSender getConsole();

    public abstract Logger getLogger();

    public abstract File getPluginsFolder();

    public abstract Collection<ProxiedPlayer> getPlayers();

    public abstract Collection<String> getDisabledCommands();

    public abstract ProxyConfig getConfig();
}
