/*
 * Runs the packaged plug-in jar inside a separate ProxyStandIn JVM and checks what that process
 * prints to standard output. Each test calls run, which prepares a fresh plugins folder, starts
 * the process with two servers and two players, pipes console or player commands to it, and
 * returns everything it printed. The two class paths decide whether the plug-in starts in its
 * Waterfall or non-Waterfall mode. The lobby port has a listener and the survival port has none,
 * so the expected listing shows one online and one offline server.
 */
package nortaza.anotherlevelbungeelist;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Starts the built jar in the stand-in proxy (stubs/), as README does, and types commands into it.
public class ListCommandIT {
    // The class path's order picks the ProxyServer, and so the proxy the plug-in sees.
    private static final String STUBS = new File("stubs/target").getAbsolutePath() + "/*";
    /**
     * WATERFALL puts stubs/target first, whose ProxyServer declares getServersCopy(). BUNGEECORD
     * puts the dependency jars first, and its test expects the plug-in to report a non-Waterfall
     * server.
     */
    private static final String API = new File("stubs/target/dependency").getAbsolutePath() + "/*";
    private static final String WATERFALL = STUBS + File.pathSeparator + API;
    private static final String BUNGEECORD = API + File.pathSeparator + STUBS;
    /**
     * Lines sent to the console for one listing: alice on lobby and bob on survival give one
     * player each, and 2 in total.
     */
    private static final String LIST = "[CONSOLE] Lobby: 1 | Status: online\n[CONSOLE] [alice]\n"
            + "[CONSOLE] survival: 1 | Status: offline\n[CONSOLE] [bob]\n[CONSOLE] Total players: 2\n";

    private static ServerSocket online;
    private static int offlinePort;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void openServers() throws IOException {
        // Port 0 lets the system pick a free port. This socket stays open for the whole class and
        // is what marks lobby online in LIST.
        online = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // A port is bound and released at once, so nothing listens on it and survival shows as
        // offline.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            offlinePort = closed.getLocalPort();
        }
    }

    @AfterClass
    public static void closeServers() throws IOException {
        online.close();
    }

    /**
     * The TemporaryFolder rule gives each test an empty folder, so every run starts the plug-in
     * without any earlier config.
     */
    private String run(String classPath, String lines) throws Exception {
        Path plugins = folder.getRoot().toPath().resolve("plugins");
        Files.createDirectories(plugins.resolve("bStats"));
        Files.writeString(plugins.resolve("bStats/config.yml"), "enabled: false\n");
        Files.copy(Path.of("target/AnotherLevelBungeeList-1.0.jar"), plugins.resolve("AnotherLevelBungeeList-1.0.jar"));
        // alice holds only the anotherlevelbungeelist.list permission and bob holds none.
        Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "standin.ProxyStandIn", "lobby=127.0.0.1:" + online.getLocalPort(),
                "survival=127.0.0.1:" + offlinePort, "alice@lobby:anotherlevelbungeelist.list", "bob@survival")
                .directory(folder.getRoot()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing standard input ends the proxy's read loop, which lets it disable its plug-ins
        // and exit. readAllBytes then returns at end of output.
        try (OutputStream in = proxy.getOutputStream()) {
            in.write(lines.getBytes());
        }
        return new String(proxy.getInputStream().readAllBytes());
    }

    @Test
    public void waterfallStartListsServersUnderCommandAndAlias() throws Exception {
        String out = run(WATERFALL, "console bungeelist\nconsole blist\n");
        assertTrue(out.contains("Waterfall server detected"));
        assertTrue(new File(folder.getRoot(), "plugins/AnotherLevelBungeeList/config.yml").isFile());
        assertTrue(new File(folder.getRoot(), "plugins/AnotherLevelBungeeList/lang.yml").isFile());
        // The listing has to appear at least twice, once for bungeelist and once for blist.
        assertTrue(out.indexOf(LIST) < out.lastIndexOf(LIST));
    }

    @Test
    public void bungeecordStartListsServers() throws Exception {
        String out = run(BUNGEECORD, "console bungeelist\n");
        assertTrue(out.contains("Non-Waterfall server detected"));
        assertTrue(out.contains("[CONSOLE] Servers:\n" + LIST));
    }

    @Test
    public void playerNeedsPermission() throws Exception {
        String out = run(WATERFALL, "alice bungeelist\nbob bungeelist\n");
        assertTrue(out.contains("[alice] Servers:\n" + LIST.replace("[CONSOLE]", "[alice]")));
        assertTrue(out.contains("[bob] You don't have permission to use this command.\n"));
    }

    @Test
    public void ownersOnlyConsoleLangKeepsPlayersOut() throws Exception {
        // Writes lang.yml before the plug-in starts, with every quoted "false" from the bundled
        // file changed to "true".
        Path data = Files.createDirectories(folder.getRoot().toPath().resolve("plugins/AnotherLevelBungeeList"));
        Files.writeString(data.resolve("lang.yml"),
                Files.readString(Path.of("src/main/resources/lang.yml")).replace("\"false\"", "\"true\""));
        String out = run(WATERFALL, "alice bungeelist\nconsole bungeelist\n");
        assertTrue(out.contains(LIST));
        // alice is sent no message at all, not even a permission refusal, while the console still
        // gets the listing.
        assertFalse(out.contains("[alice] "));
    }
}
