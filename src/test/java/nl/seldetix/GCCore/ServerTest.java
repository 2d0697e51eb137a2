package nl.seldetix.GCCore;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs GCCore on a fresh stand-in server in a folder of its own. */
public abstract class ServerTest {
    @TempDir
    protected File folder;
    protected Server server;

    @BeforeEach
    void startServer() {
        server = Server.start(folder);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** A file of the plugin's data folder as saved now. */
    protected YamlConfiguration saved(String name) {
        return YamlConfiguration.loadConfiguration(new File(server.getPluginFolder(), name));
    }

    protected static List<String> shown(List<String> lines) {
        return lines.stream().map(ChatColor::stripColor).toList();
    }

    protected static boolean saw(Player p, String text) {
        return shown(p.getMessages()).stream().anyMatch(m -> m.contains(text));
    }

    protected static String last(Player p) {
        return ChatColor.stripColor(p.getMessages().get(p.getMessages().size() - 1));
    }
}
