package nortaza.anotherlevelbungeelist;

import nortaza.anotherlevelbungeelist.commands.ListCommand;
import nortaza.anotherlevelbungeelist.commands.ListCommandBungeecord;
import nortaza.anotherlevelbungeelist.utils.LogLevel;
import nortaza.anotherlevelbungeelist.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.bstats.bungeecord.Metrics;

/**
 * Plugin entry point. Loads config.yml and lang.yml, then registers the list command and its
 * config aliases, picking the Waterfall or BungeeCord command class.
 */
public final class Main extends Plugin {

    static Main instance;
    private File configFile;
    private File langFile;
    private Configuration config;
    private Configuration langConfig;

    @Override
    public void onEnable() {
        // This must run first. Logger and the command classes read Main.getInstance(), and the
        // commands capture it when constructed, so setting it later would leave them holding null.
        instance = this;

        // Create the plugin folder if it doesn't exist
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        // Locate the config file and lang file
        configFile = new File(getDataFolder(), "config.yml");
        langFile = new File(getDataFolder(), "lang.yml");

        // Copy default config.yml and lang.yml from the plugin's resources
        if (!configFile.exists()) {
            // Defaults are copied only when the file is absent, so a user's edited file is never
            // overwritten.
            copyResource("config.yml", configFile);
        }

        if (!langFile.exists()) {
            copyResource("lang.yml", langFile);
        }

        // Load the config and lang files
        loadConfigFile();
        // Both files must be loaded before the alias loops below read config. If loading throws
        // IOException, the field stays null.
        loadLangFile();

        // Both branches register the same name and aliases. Only the command class differs.
        if (isWaterfallServer()) {
            Logger.log(LogLevel.INFO, "<green>Waterfall server detected, using Waterfall command");
            // Register the "bungeelist" command
            this.getProxy().getPluginManager().registerCommand(this, new ListCommand("bungeelist"));

            // Register aliases specified in the config
            for (String alias : config.getStringList("aliases")) {
                Logger.log(LogLevel.INFO, "<green>Registering alias: " + alias);
                this.getProxy().getPluginManager().registerCommand(this, new ListCommand(alias));
            }
        } else {
            Logger.log(LogLevel.INFO, "<green>Non-Waterfall server detected, using Bungeecord command");
            this.getProxy().getPluginManager().registerCommand(this, new ListCommandBungeecord("bungeelist"));
            for (String alias : config.getStringList("aliases")) {
                Logger.log(LogLevel.INFO, "<green>Registering alias: " + alias);
                this.getProxy().getPluginManager().registerCommand(this, new ListCommandBungeecord(alias));
            }
        }

        // bStats metrics id for this plugin. Any exception from Metrics is logged and does not
        // stop enabling.
        int pluginId = 18485;
        try {
            new Metrics(this, pluginId);
            Logger.log(LogLevel.SUCCESS, "Bstats Metrics loaded successfully.");
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR,"Something went wrong with Bstats Metrics.");
            e.printStackTrace();
        }
    }

    /**
     * Called only when the target is missing. Files.copy refuses to replace an existing file, and
     * that IOException is only printed.
     */
    private void copyResource(String resourceName, File targetFile) {
        try (InputStream in = getResourceAsStream(resourceName)) {
            Files.copy(in, targetFile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadConfigFile() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadLangFile() {
        try {
            langConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(langFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Configuration getConfig() {
        return config;
    }

    public Configuration getLangConfig() {
        return langConfig;
    }

    private boolean isWaterfallServer() {
        // Waterfall adds getServersCopy() to ProxyServer, so probe for that method
        try {
            Class<?> proxyServerClass = Class.forName("net.md_5.bungee.api.ProxyServer");

            // Use reflection to check if the getServersCopy() method is available
            proxyServerClass.getMethod("getServersCopy");
            return true; // If it succeeds, it's Waterfall server
        } catch (ClassNotFoundException e) {
            return false; // If the class is not found, it's not Waterfall server
        } catch (NoSuchMethodException e) {
            return false; // If the method is not found, it's not Waterfall server
        }
    }

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onDisable() {
        // After disable, getInstance() returns null, so Logger calls made past this point would
        // fail.
        instance = null;
    }
}
