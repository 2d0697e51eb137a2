// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** The server gives the plugin what it needs before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() { return server; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final File getDataFolder() { return dataFolder; }
    public final Logger getLogger() { return logger; }
    public final String getName() { return description.getName(); }
    public final boolean isEnabled() { return enabled; }
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    protected final ClassLoader getClassLoader() { return getClass().getClassLoader(); }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** A file packed in the plugin's jar, or null. */
    public InputStream getResource(String filename) {
        return getClassLoader().getResourceAsStream(filename);
    }
}
