/*
 * Runs the same load, save and remove cycle for each player's egg-hunt file eggs/<uuid>.yml, using
 * the plugin's egg config cache. Each handler first reads the EggHuntEnabled flag from the main
 * config and does nothing when it is false. The flag is read again at every event, so the login
 * and the quit decide on their own whether to act. The login handler runs at LOWEST priority and
 * the quit handler at HIGHEST, as in the player config listener.
 */
package nl.seldetix.GCCore.ConfigManager;

import java.util.UUID;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SpecialEventsConfigCacheEvents implements Listener {

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(PlayerLoginEvent e) {
        // Load a Player's config when connecting...
        if (!Main.getMainconfig().getBoolean("EggHuntEnabled"))
            return;

        if (e.getResult().equals(PlayerLoginEvent.Result.ALLOWED)) {

            UUID uuid = e.getPlayer().getUniqueId();

            String uuidString = uuid.toString();
            String fileName = "eggs/" + uuidString + ".yml";

            Bukkit.getLogger().info("Initialising player config " + e.getPlayer().getName() + " with file (" + fileName + ")...");

            Config specialEventsConfig = Main.getInstance().getManager().getNewConfig(fileName);
            // These entries go to a separate cache from the player configs, keyed by the same
            // UUID.
            Main.getInstance().getPlayerEggsConfigCache().addPlayerConfig(uuid, specialEventsConfig);
        } else Bukkit.getLogger().info("Ignoring player " + e.getPlayer().getName() + " since they were not allowed on the server");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (!Main.getMainconfig().getBoolean("EggHuntEnabled"))
            return;
        // Save PlayerConfig when player leaves
        saveAndRemoveConfig(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent e) {
        if (!Main.getMainconfig().getBoolean("EggHuntEnabled"))
            return;

        // Player getKicked, save config file beforehand
        Bukkit.getLogger().info("Player " + e.getPlayer() + " is getting kicked of the server..");
        saveAndRemoveConfig(e.getPlayer().getUniqueId());
    }

    /**
     * This method is public and has no flag check, so a direct call saves and removes the egg
     * config whatever EggHuntEnabled is.
     */
    public void saveAndRemoveConfig(UUID uuid) {
        // Check if player has a config (as they could also be NULL)
        if (!Main.getInstance().getPlayerEggsConfigCache().containsConfig(uuid)) {
            Bukkit.getLogger().warning("Not saving " + uuid.toString() + " because config was not in cache");
            return;
        }

        // Goes through the UUID lookup, so a faulty egg config also logs the alert and schedules
        // the kick.
        Config specialEventsConfig = Main.getInstance().getPlayerEggsConfigCache().getPlayerConfig(uuid);

        Bukkit.getLogger().info("Saving " + uuid.toString() + " egg config");
        specialEventsConfig.saveConfig();

        // The entry is removed only after the save, so the next login reads the file as it was
        // just written.
        Main.getInstance().getPlayerEggsConfigCache().removePlayerConfig(uuid);
    }
}
