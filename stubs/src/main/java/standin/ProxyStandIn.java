// Stand-in for a BungeeCord or Waterfall proxy, which no reachable registry serves. Not a proxy: no network and no
// Minecraft protocol. It loads the plug-ins in ./plugins with the BungeeCord API's own PluginManager, connects the
// players named on its command line, and dispatches each line of standard input, "<sender> <command line>".
// Every message that a sender receives is printed as "[<name>] <plain text>".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class ProxyStandIn extends ProxyServer {

    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Map<String, List<ProxiedPlayer>> playersOn = new HashMap<>();
    private final List<ProxiedPlayer> players = new ArrayList<>();
    private final Map<String, CommandSender> senders = new HashMap<>();
    private final CommandSender console = sender(CommandSender.class, "CONSOLE", null);
    private final ProxyConfig config = answering(ProxyConfig.class, (method, args) -> false);
    private final Logger logger = Logger.getLogger("ProxyStandIn");
    private final File pluginsFolder = new File("plugins");
    private final PluginManager pluginManager = new PluginManager(this);

    // Each arg is a server "name=host:port" or a player "name@server", optionally "name@server:permission".
    public static void main(String[] args) throws Exception {
        ProxyStandIn proxy = new ProxyStandIn();
        ProxyServer.setInstance(proxy);
        proxy.senders.put("console", proxy.console);
        for (String arg : args) {
            if (arg.contains("=")) {
                String[] server = arg.split("[=:]");
                List<ProxiedPlayer> on = new ArrayList<>();
                InetSocketAddress address = new InetSocketAddress(server[1], Integer.parseInt(server[2]));
                proxy.playersOn.put(server[0], on);
                proxy.servers.put(server[0], answering(ServerInfo.class, (method, methodArgs) -> switch (method) {
                    case "getName" -> server[0];
                    case "getSocketAddress", "getAddress" -> address;
                    case "getPlayers" -> on;
                    default -> null;
                }));
            }
        }
        proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();

        // Players join the running proxy after its start.
        for (String arg : args) {
            if (arg.contains("@")) {
                String[] player = arg.split("[@:]");
                // A player holds exactly one permission or none. Here it comes from the command
                // line, not from a proxy configuration.
                ProxiedPlayer joined = sender(ProxiedPlayer.class, player[0], player.length > 2 ? player[2] : "");
                proxy.playersOn.get(player[1]).add(joined);
                proxy.players.add(joined);
                proxy.senders.put(player[0], joined);
            }
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] typed = line.split(" ", 2);
            CommandSender sender = proxy.senders.get(typed[0]);
            if (sender == null || typed.length < 2 || !proxy.pluginManager.dispatchCommand(sender, typed[1])) {
                System.out.println("Cannot dispatch: " + line);
            }
        }
        for (Plugin plugin : proxy.pluginManager.getPlugins()) {
            plugin.onDisable();
        }
        System.exit(0); // bStats keeps a thread
    }

    // A sender with only the given permission; a null permission stands for every one.
    private static <T extends CommandSender> T sender(Class<T> type, String name, String permission) {
        return answering(type, (method, args) -> switch (method) {
            case "getName", "toString" -> name;
            case "hasPermission" -> permission == null || permission.equals(args[0]);
            case "sendMessage" -> {
                // This prints the last argument as plain text, dropping the colours and formatting
                // a real proxy would send.
                Object message = args[args.length - 1];
                System.out.println("[" + name + "] " + (message instanceof BaseComponent[] components
                        ? BaseComponent.toPlainText(components)
                        : message instanceof BaseComponent component ? component.toPlainText() : message));
                yield null;
            }
            default -> null;
        });
    }

    // An instance of the interface, equal only to itself, that answers each call by the method's name and arguments.
    private static <T> T answering(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> switch (method.getName()) {
                    case "hashCode" -> System.identityHashCode(self);
                    case "equals" -> self == args[0];
                    default -> answer.apply(method.getName(), args);
                }));
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    @Override
    public Map<String, ServerInfo> getServersCopy() {
        return new LinkedHashMap<>(servers);
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // This is always empty, whereas BungeeCord takes disabled commands from its configuration.
        return List.of();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }
}
