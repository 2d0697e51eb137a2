/*
 * Reloads the main config and brings the egg-hunt state in line with its EggHuntEnabled flag. When
 * the flag is on, it creates the per-player egg config cache and the EggManager if either is
 * missing, gives each online player a cached egg config and refreshes their scoreboard. When the
 * flag is off, it calls saveAndRemoveConfig for each online player, then saves the EggManager and
 * drops it. The sender always gets a confirmation, and the method always returns true.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.ConfigManager.ConfigCache;
import nl.seldetix.GCCore.ConfigManager.SpecialEventsConfigCacheEvents;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.EggHunt.EggManager;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.Scoreboard.ScoreboardHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadConfigCommand {

    public static boolean reloadConfigCommand(CommandSender sender) {
        // The reload must come first so that the flag read next reflects the file on disk.
        Main.getMainconfig().reloadConfig();
        if (Main.getMainconfig().getBoolean("EggHuntEnabled")) {
            ConfigCache playerEggsConfigCache = Main.getInstance().getPlayerEggsConfigCache();
            if (Main.getInstance().getPlayerEggsConfigCache() == null) {
                playerEggsConfigCache = new ConfigCache();
                Main.getInstance().setPlayerEggsConfigCache(playerEggsConfigCache);
            }

            // loadEggs runs only when the manager is created here, so reloading while the hunt
            // stays enabled keeps the eggs already in memory.
            if (Main.getInstance().getEggManager() == null) {
                EggManager em = new EggManager();
                Main.getInstance().setEggManager(em);
                em.loadEggs();
            }

            // Players who already have a cached config keep it; others get the file
            // eggs/<uuid>.yml; every online player's scoreboard is refreshed either way.
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (!playerEggsConfigCache.containsConfig(p.getUniqueId()))
                    playerEggsConfigCache.addPlayerConfig(p.getUniqueId(), Main.getInstance().getManager().getNewConfig("eggs/" + p.getUniqueId().toString() + ".yml"));
                ScoreboardHandler.setScoreBoard(p);
            }

        } else {
            if (Main.getInstance().getPlayerEggsConfigCache() != null) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    (new SpecialEventsConfigCacheEvents()).saveAndRemoveConfig(p.getUniqueId());
                }
            }
            if (Main.getInstance().getEggManager() != null) {
                // Saving before clearing the reference writes the egg data out, and the null lets
                // a later enabling reload build a fresh manager and call loadEggs.
                Main.getInstance().getEggManager().saveEggs();
                Main.getInstance().setEggManager(null);
            }
        }

        MainUtils.sendMessage(sender, "De MainConfig is herladen", MessageType.HELP);
        return true;
    }

}
