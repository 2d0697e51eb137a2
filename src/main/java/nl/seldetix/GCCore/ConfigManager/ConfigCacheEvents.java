/*
 * Ties each player's file players/<uuid>.yml to their connection. On an allowed login it loads the
 * file through the plugin's manager into the shared ConfigCache. On a quit or kick it saves the
 * player's backpack, saves the config and drops it from the cache. Login runs at LOWEST priority,
 * so the config is cached before handlers at higher priorities see the event. Quit runs at
 * HIGHEST, so it comes after most other quit handlers. When a kick is followed by a quit, the
 * second call finds no entry and only logs a warning.
 */
package nl.seldetix.GCCore.ConfigManager;

import java.util.UUID;

import nl.seldetix.GCCore.Inventories.Events.Joining;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConfigCacheEvents implements Listener {

    /**
     * Other code reads configs from this same instance, so it sees what this listener loads.
     */
    private final ConfigCache configCache;

    public ConfigCacheEvents(ConfigCache configCache) {
        this.configCache = configCache;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(PlayerLoginEvent e) {
        // Load a Player's config when connecting...
        if (e.getResult().equals(PlayerLoginEvent.Result.ALLOWED)) {

            UUID uuid = e.getPlayer().getUniqueId();

            String uuidString = uuid.toString();
            String fileName = "players/" + uuidString + ".yml";

            Bukkit.getLogger().info("Initialising player config " + e.getPlayer().getName() + " with file (" + fileName + ")...");

            Config playerConfig = Main.getInstance().getManager().getNewConfig(fileName);
            this.configCache.addPlayerConfig(uuid, playerConfig);
        } else Bukkit.getLogger().info("Ignoring player " + e.getPlayer().getName() + " since they were not allowed on the server");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Save PlayerConfig when player leave's
        saveAndRemoveConfig(e.getPlayer(), e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent e) {
        // Player getKicked, save config file beforehand
        Bukkit.getLogger().info("Player " + e.getPlayer() + " is getting kicked of the server..");
        saveAndRemoveConfig(e.getPlayer(), e.getPlayer().getUniqueId());
    }

    private void saveAndRemoveConfig(Player p, UUID uuid) {
        // Check if player has a config (as they could also be NULL)
        if (!configCache.containsConfig(uuid)) {
            Bukkit.getLogger().warning("Not saving " + uuid.toString() + " because config was not in cache");
            return;
        }

        Bukkit.getLogger().info("Saving " + uuid.toString() + " backpack config");
        // The backpack is saved while the player's config is still in the cache, before it is
        // saved and removed below.
        Joining.saveBackpackOnQuit(p); // Save the backpack config

        // Uses the UUID lookup, so a config marked faulty also triggers the alert and the delayed
        // kick here. The kick task ends without effect once the player is gone.
        Config playerConfig = this.configCache.getPlayerConfig(uuid);

        Bukkit.getLogger().info("Saving " + uuid.toString() + " misc config");
        playerConfig.saveConfig();

        // The entry is removed only after saving, so the next login loads the saved state from
        // disk.
        this.configCache.removePlayerConfig(uuid);
    }
}
