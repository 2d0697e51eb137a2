/*
 * Runs a lost-and-found chest. Right-clicking a trapped chest that stands on yellow glazed
 * terracotta opens an 18-slot inventory with no holder, filled from the player's stored
 * "gevondenvoorwerpen" list. While it is open, pickup clicks in it are let through. On close,
 * whatever items are left are written back to that list. The three handlers are linked only by the
 * "Gevonden voorwerpen" title and by the null holder.
 */
package nl.seldetix.GCCore.Inventories.Events;

import java.util.ArrayList;
import java.util.List;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GevondenVoorwerpenEvents implements Listener {
    @EventHandler(priority = EventPriority.HIGH)
    public void onChestInvClick(InventoryClickEvent e) {
        // Reference comparison, so only clicks inside the top window count, not clicks in the
        // player's own inventory below it.
        if (e.getView().getTopInventory() == e.getClickedInventory()) {
            if (e.getView().getTitle().equals("Gevonden voorwerpen")) {
                // Only PICKUP_ONE and PICKUP_ALL get past this point. At HIGH priority,
                // setCancelled(false) reverses a cancel set by an earlier, lower-priority
                // listener. Every other action keeps whatever state it already had.
                if (e.getAction() != InventoryAction.PICKUP_ONE) {
                    if (e.getAction() != InventoryAction.PICKUP_ALL) {
                        return;
                    }
                }
                e.setCancelled(false);
            }
        }
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void onClose(InventoryCloseEvent e) {
        // The null-holder check keeps a real container that happens to carry the same title from
        // overwriting the stored list.
        if (e.getView().getTitle().equals("Gevonden voorwerpen") && e.getView().getTopInventory().getHolder() == null) {
            ItemStack[] contents = e.getView().getTopInventory().getContents();
            List<ItemStack> gevondenVoorwerpen = new ArrayList<>();
            // Empty and AIR slots are skipped, so the list is compacted. For example, items left
            // in slots 0 and 3 are reopened in slots 0 and 1.
            for (ItemStack content : contents) {
                if (content != null) {
                    if (content.getType() != Material.AIR) {
                        gevondenVoorwerpen.add(content);
                    }
                }
            }
            ((Player) e.getPlayer()).playSound(e.getPlayer().getLocation(), Sound.BLOCK_CHEST_CLOSE, 1f, 1f);

            Config pConfig = PlayerData.getPlayerConfig((Player) e.getPlayer());
            // Replaces the whole stored list. If every item was taken out, an empty list is
            // stored.
            pConfig.set("gevondenvoorwerpen", gevondenVoorwerpen);
        }
    }
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onOpenChest(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
				if(e.getClickedBlock().getLocation().add(0,-1,0).getBlock().getType() == Material.YELLOW_GLAZED_TERRACOTTA) {
					Player p = e.getPlayer();
					Inventory inventory = Bukkit.createInventory(null, 18, "Gevonden voorwerpen");
					// Cancelling stops the real trapped chest from opening its own inventory.
					e.setCancelled(true);
					Config pConfig = PlayerData.getPlayerConfig(p);

					if (pConfig.contains("gevondenvoorwerpen")) {

						List<ItemStack> gevondenVoorwerpen = (List<ItemStack>) pConfig.getList("gevondenvoorwerpen");

						if (gevondenVoorwerpen.size() > 0) {
							int i = 0;
							for (ItemStack is : gevondenVoorwerpen) {
								// Items fill slots in list order, starting at slot 0.
								inventory.setItem(i++, is);
							}
							p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 1f, 1f);

							p.openInventory(inventory);
							return;
						}
					}
					// Reached when the key is absent or the stored list is empty.
					p.sendMessage(ChatColor.RED+"Er liggen helaas geen spullen voor je bij de gevonden voorwerpen.");
				}
			}
		}
	}
}
