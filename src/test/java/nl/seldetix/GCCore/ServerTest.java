package nl.seldetix.GCCore;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs GCCore on a fresh stand-in server in a folder of its own. */
public abstract class ServerTest {
    /**
     * JUnit gives each test a new empty folder, so no file carries over between tests.
     */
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

    /** A staff member in creative mode who is op. */
    protected Player admin(String name) {
        Player admin = server.join(name, "gccore.staff", "gccore.inventory.commands", "gccore.inventory.exit");
        admin.setOp(true);
        return admin;
    }

    /** A file of the plugin's data folder as saved now. */
    protected YamlConfiguration saved(String name) {
        // Each call reads from disk, so it shows what the plugin has written rather than what it
        // holds in memory.
        return YamlConfiguration.loadConfiguration(new File(server.getPluginFolder(), name));
    }

    /** Writes a file of the plugin's data folder, as an earlier run or an admin would have. */
    protected void write(String name, String contents) throws IOException {
        File file = new File(server.getPluginFolder(), name);
        // Creates folders such as players/ that do not exist before the first write.
        file.getParentFile().mkdirs();
        // Files.writeString writes UTF-8.
        Files.writeString(file.toPath(), contents);
    }

    /** A class of the plugin as the server loaded it (nl.seldetix.GCCore.NAME). */
    protected Class<?> pluginClass(String name) throws ClassNotFoundException {
        // Loading through the plugin's class loader means static fields are the ones the running
        // plugin uses.
        return server.getPlugin().getClass().getClassLoader().loadClass("nl.seldetix.GCCore." + name);
    }

    /** Calls a public method of the plugin, as another plugin would: static on a class, else on an object. */
    protected Object call(Object target, String method, Object... args) throws ReflectiveOperationException {
        // A Class target means a static call, with null as the receiver.
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        search:
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.length) continue;
            for (int i = 0; i < args.length; i++) {
                // Primitive parameter types are wrapped, so an Integer argument matches an int.
                // The first method whose types all accept the arguments is called.
                if (!MethodType.methodType(m.getParameterTypes()[i]).wrap().returnType().isInstance(args[i])) continue search;
            }
            return m.invoke(target instanceof Class<?> ? null : target, args);
        }
        throw new NoSuchMethodException(method);
    }

    /** The coins a player's scoreboard shows. */
    protected static int coins(Player p) {
        // substring(2) drops the "§7" colour code, so "§7145" gives 145.
        return Integer.parseInt(p.getScoreboard().getTeam("money").getPrefix().substring(2));
    }

    protected static String name(Inventory inventory, int slot) {
        return inventory.getItem(slot).getItemMeta().getDisplayName();
    }

    protected static List<String> shown(List<String> lines) {
        // Colour codes are stripped so assertions compare plain text.
        return lines.stream().map(ChatColor::stripColor).toList();
    }

    protected static boolean saw(Player p, String text) {
        return shown(p.getMessages()).stream().anyMatch(m -> m.contains(text));
    }

    protected static String last(Player p) {
        // Throws when the player has no messages yet.
        return ChatColor.stripColor(p.getMessages().get(p.getMessages().size() - 1));
    }
}
