/*
 * On each player join, runs the item checks from Items against the item in the player's inventory
 * slot 8, unless the player has the permission that FeedbackManager returns for the inventory
 * command.
 */
package nl.seldetix.GCCore.Entree.Events;

import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Fundamentals.Items;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Join implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        joinPlayer(p);
    }

    /**
     * Kept separate from the event handler so the same checks can run for a player outside a join
     * event.
     */
    public void joinPlayer(Player p) {
        PlayerInventory pi = p.getInventory();
        // Slot 8 is the last hotbar slot.
        ItemStack ticketSlot = pi.getItem(8);
        Items items = new Items();

        if(!p.hasPermission(FeedbackManager.getInventoryCommandPermission())) {
            items.fullValidate(p, ticketSlot); // items checks
        }
    }

}
