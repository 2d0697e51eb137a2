/*
 * Prepares players on join and stores their inventory on quit, based on permissions. Without the
 * inventory-command permission, a player gets a backpack and adventure mode; with it, they get
 * creative mode and enter the shared Main.exitMode set. On quit, exit-permitted players not in
 * that set regain creative mode and their saved creative inventory; others have their backpack
 * saved.
 */
package nl.seldetix.GCCore.Inventories.Events;

import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Inventories.Inventory.Backpack;
import nl.seldetix.GCCore.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Joining implements Listener {
    public static void joinPlayer(Player p) {
        if (!(p.hasPermission(FeedbackManager.getInventoryCommandPermission()))) {
            Backpack.setupBackpack(p);
            p.setGameMode(GameMode.ADVENTURE);
        } else {
            p.setGameMode(GameMode.CREATIVE);
            Main.exitMode.add(p);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission(FeedbackManager.getInventoryCommandPermission())) {
            p.sendMessage(FeedbackManager.getCreaModeMessage());
        }
        joinPlayer(p);
    }

    public static void saveBackpackOnQuit(Player p) {
        if (p.hasPermission(FeedbackManager.getExitPermission())) {
            if (!Main.exitMode.contains(p)) {
                p.setGameMode(GameMode.CREATIVE);
                Backpack.setInventory(p, Backpack.getSavedCreativeInventory(p));
                Backpack.removeSavedCreativeInventory(p);
            }
            // Removal runs whether or not the inventory was restored, so no player who quits stays
            // in the set.
            Main.exitMode.remove(p);
        } else {
            Backpack.saveBackpack(p);
        }
    }
}
