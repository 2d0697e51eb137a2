// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml, run by its executor; false sends the usage. */
public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Map<String, Object> properties, JavaPlugin owner) {
        super(name, String.valueOf(properties.getOrDefault("description", "")),
                String.valueOf(properties.getOrDefault("usage", "/<command>")), aliases(properties.get("aliases")));
        this.owner = owner;
    }

    private static List<String> aliases(Object value) {
        List<String> aliases = new ArrayList<>();
        if (value instanceof List<?> list) {
            for (Object o : list) aliases.add(o.toString());
        } else if (value != null) {
            aliases.add(value.toString());
        }
        return aliases;
    }

    public JavaPlugin getPlugin() { return owner; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // A missing executor just fails and sends the usage; Bukkit falls back to the owning
        // plugin as executor and first checks that it is enabled and the sender's permission.
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return success;
    }
}
