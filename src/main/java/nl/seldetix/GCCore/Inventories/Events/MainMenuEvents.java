/*
 * Handles the main menu. Using the named menu item in the main hand, in adventure mode, with no
 * other window open, shows the menu. Inside the menu window, clicks in the top inventory are
 * cancelled, and the clicked item's display name selects a command for the player to run. Item
 * drops are cancelled for every player. The menu window is recognised by having a title equal to
 * the menu item name.
 */
package nl.seldetix.GCCore.Inventories.Events;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Fundamentals.MainMenuFundementals;
import nl.seldetix.GCCore.Inventories.Inventory.MainMenu;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class MainMenuEvents implements Listener {
    @EventHandler
    public void onMainMenuOpen(PlayerInteractEvent e) {
    	if(e.getItem() != null) {
	        if (e.getItem().hasItemMeta()) {
	        	// CRAFTING is the type of the player's own inventory view, so this holds only when
	        	// no other window is open.
	        	if(e.getPlayer().getOpenInventory().getType() == InventoryType.CRAFTING) {
	        		if (e.getPlayer().getGameMode() == GameMode.ADVENTURE) {
			            // Colour codes are stripped and case is ignored here. The menu buttons at
			            // 145 and after are matched exactly instead.
			            if (ChatColor.stripColor(e.getItem().getItemMeta().getDisplayName()).equalsIgnoreCase(MainMenuFundementals.getMainMenuItemName())) {
			            	// The interact event can fire once per hand, so limiting it to HAND
			            	// stops the menu from opening twice.
			            	if (e.getHand() == EquipmentSlot.HAND) {
			            		MainUtils.sendMessage(e.getPlayer(), e.getPlayer().getOpenInventory().getType().toString(), MessageType.DEBUG);
			            		MainMenu.showMainMenu(e.getPlayer());
			            	}
			            }
	        		}
	        	}
	        }
    	}
    }
    @EventHandler
    public void onClick(InventoryClickEvent e) {
    	Player p = (Player) e.getWhoClicked();
    	
    	// Sent on every click in any inventory, before the title check.
    	MainUtils.sendMessage(p, "GCMenu: " + e.getView().getTitle(), MessageType.DEBUG);
    	
    	if (e.getView().getTitle().equals(MainMenuFundementals.getMainMenuItemName())) {
	    	// Cancelling shift-clicks also stops items in the bottom inventory from being moved
	    	// into the menu.
	    	if (e.isShiftClick()) {
	    		e.setCancelled(true);
	    	}
	    	if (e.getClickedInventory() == p.getOpenInventory().getTopInventory()) {
	    		e.setCancelled(true);
	    		if (e.getCurrentItem() != null) {
					if (e.getCurrentItem().hasItemMeta()) {
					    
						MainUtils.sendMessage(p, "GCMenu: " + e.getCurrentItem().getItemMeta().getDisplayName(), MessageType.DEBUG);

						// Exact match, including colour codes, against each button name in turn.
						if (e.getCurrentItem().getItemMeta().getDisplayName().equals(MainMenuFundementals.getStatusMenuName())) {
					        MainUtils.sendMessage(p, "GCMenu: statusmenu", MessageType.DEBUG);
							p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
							p.performCommand("statusmenu");
							e.setCancelled(true);
						} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(MainMenuFundementals.getAchievementItemName())) {
	                        MainUtils.sendMessage(p, "GCMenu: achievement", MessageType.DEBUG);
	                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
	                        p.performCommand("achievement");
	          	          	e.setCancelled(true);
						} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(MainMenuFundementals.getOperatorMenuName())) {
	                        MainUtils.sendMessage(p, "GCMenu: opmenu", MessageType.DEBUG);
				            p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
		                	p.performCommand("opmenu");
		                	e.setCancelled(true);
						} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(MainMenuFundementals.getAudioMsgName())) {
	                        MainUtils.sendMessage(p, "GCMenu: audio", MessageType.DEBUG);
	                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
	                        p.performCommand("audio");
	      	                e.setCancelled(true);
	      	                // Only the audio button closes the menu itself.
	      	                p.closeInventory();
						}
					}
	    		}
	    	}
    	}
	}
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
    	// Cancels every item drop by every player, whatever the item and whether or not a menu is
    	// open.
    	e.setCancelled(true);
    }
}
