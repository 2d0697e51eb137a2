/*
 * Listens for Bukkit events to run an egg hunt. Right-clicking a registered egg block adds that
 * location to the player's found list, updates their scoreboard and saves the list. Breaking an
 * egg block is cancelled. When the last online staff member quits, the egg locations are saved
 * through the EggManager held by Main.
 */
package nl.seldetix.GCCore.EggHunt;

import java.util.List;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.Scoreboard.ScoreboardHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EggEvents implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (!Main.getMainconfig().getBoolean("EggHuntEnabled")) {
            return;
        }
        Player p = e.getPlayer();
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The hand is null for some interact events. Accepting only the main hand means a
            // right-click that also fires for the off hand is counted once.
            if (e.getHand() == null) {
                return;
            }
            if (e.getHand().equals(EquipmentSlot.HAND)) {
                Location location = e.getClickedBlock().getLocation();
                EggManager em = Main.getInstance().getEggManager();
                // The found list is loaded on each click, appended to and saved back. A match
                // needs Location equality, so the world and the exact block coordinates must
                // agree.
                List<Location> playerEggLocation = em.loadPlayerEggs(p);
                if (Main.getInstance().getEggManager().getEggs().contains(location)) {
                    if (!playerEggLocation.contains(location)) {
                        MainUtils.sendMessage(p, "Je hebt een paasei gevonden", MessageType.PAASEI);
                        p.playSound(location, Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                        playerEggLocation.add(location);
                        // The found count is taken after the add, so a first find shows 1.
                        ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size(), playerEggLocation.size());
                        em.savePlayerEggs(p, playerEggLocation);
                    } else {
                        MainUtils.sendMessage(p, "Je hebt dit paasei al eerder gevonden", MessageType.PAASEI);
                    }

                }
            }
        }
    }

    @EventHandler
    public void onPlayerBlockBreak(BlockBreakEvent e) {
        if (Main.getInstance().getEggManager() == null) {
            return;
        }
        if (Main.getInstance().getEggManager().getEggs().contains(e.getBlock().getLocation())) {
            MainUtils.sendMessage(e.getPlayer(), "Je kunt dit paasei niet kapot maken, gebruik /paasei remove om het weg te halen", MessageType.PAASEI);
            // Cancelling keeps the block in place, so the stored egg location still points at a
            // block.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (!e.getPlayer().hasPermission("gccore.staff")) {
            return;
        }
        // Any other online staff member ends the handler early. Excluding the quitting player
        // means a save happens only when no staff remain.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("gccore.staff")) {
                if (!p.equals(e.getPlayer())) {
                    return;
                }
            }
        }
        if (Main.getInstance().getEggManager() != null) {
            Main.getInstance().getEggManager().saveEggs();
        }
    }
}
