package nl.seldetix.GCCore.Inventories.Integrations;

import nl.seldetix.GCCore.Fundamentals.Items;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class GCEntreeAPI {
    /**
     * Allows player access to the ticketbooth by validating the item in slot 8.
     */
	public static void giveKassaAccess(Player p) {
	    PlayerInventory pi = p.getInventory();
	    ItemStack ticketSlot = pi.getItem(8);
	    Items items = new Items();
	    items.fullValidate(p, ticketSlot);
	}
}
