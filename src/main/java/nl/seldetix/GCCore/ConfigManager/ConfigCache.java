/*
 * Keeps each player's loaded Config in memory, keyed by UUID; the login listeners fill it and the
 * quit and kick listeners empty it. The UUID lookup also checks whether a config is marked faulty.
 * If so, it logs an alert and schedules a kick one second later, and it still returns the config.
 */
package nl.seldetix.GCCore.ConfigManager;

import java.util.HashMap;
import java.util.UUID;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ConfigCache {

    // Keep a cache of all the configs
    private HashMap<UUID, Config> playerConfigs;

    public ConfigCache() {
        this.playerConfigs = new HashMap<>();
    }

    // Method to get the Config object for a Player
    public Config getPlayerConfig(Player p) {
        UUID uuid = p.getUniqueId();
        return this.playerConfigs.get(uuid);
    }

    public Config getPlayerConfig(UUID uuid) {
        Config config = this.playerConfigs.get(uuid);
        if (config == null) {
            Bukkit.getLogger().info("Config was null when asking for " + uuid.toString());
            return null;
        }
        if (config.isFaulty()) {
            Main.getInstance().getLogger().severe("ALERT! Speler met UUID " + uuid.toString() + " heeft een foutieve config!");
            // The delay is 20 ticks, about one second. The task looks the player up again and does
            // nothing if they have left by then.
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                Player p = Bukkit.getPlayer(uuid);
                if (p == null) return;
                p.kickPlayer("Er is aan onze kant een conflict opgetreden met jouw opgeslagen voortgang. " +
                             "Onze staff is geïnformeerd. \nVoor meer informatie kun je ons een email sturen " +
                             "of contact opnemen via onze Discord server. \n\nKijk voor meer informatie op www.server.example");
            }, 20);
        }
        return config;
    }

    // Method to link a Config to a Player
    public boolean addPlayerConfig(UUID uuid, Config config) {
        // The put below still runs, so an earlier config under the same UUID is replaced by the
        // new one.
        if (this.playerConfigs.containsKey(uuid)) Bukkit.getLogger().info("Found double config, ignoring registered one");
        this.playerConfigs.put(uuid, config);
        Bukkit.getLogger().info("Added uuid " + uuid.toString() + " to config cache");
        return true;
    }

    // Method to remove a Player from the cache
    public Config removePlayerConfig(UUID uuid) {
        Bukkit.getLogger().info("Removed uuid " + uuid.toString() + " from config cache");
        // Returns the removed config, or null when the UUID had none. The log line above is
        // written in both cases.
        return this.playerConfigs.remove(uuid);
    }

    public boolean containsConfig(UUID uuid) {
        return playerConfigs.containsKey(uuid);
    }
}
