/*
 * Builds a 27-slot menu for one player, places filler and menu items through InventoryManager,
 * opens it and plays a bell sound.
 */
package nl.seldetix.GCCore.Inventories.Inventory;

import nl.seldetix.GCCore.Fundamentals.MainMenuFundementals;
import nl.seldetix.GCCore.InventoryManagement.InventoryManager;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MainMenu {

    public static void showMainMenu(Player p) {
        Inventory inv = Bukkit.createInventory(p, 27, MainMenuFundementals.getMainMenuItemName());

        // Passes 1 and each slot from 1 to 9 to InventoryManager with the filler item.
        for (int slot = 1; slot <= 9; slot++) {
            InventoryManager.addItem(inv, 1, slot, MainMenuFundementals.getFiller());
        }

        int statusmenuPosition = 2;
        int audioPosition = 5;
        int achievementPosition = 8;

        // Operators get the operator menu at position 2, so status moves from 2 to 4 and audio
        // from 5 to 6; achievements stays at 8.
        if (p.hasPermission("gcrides.operate")) {
            statusmenuPosition = 4;
            audioPosition = 6;
            InventoryManager.addItem(inv, 2, 2, MainMenuFundementals.getOperatorMenu());
        }

        InventoryManager.addItem(inv, 2, statusmenuPosition, MainMenuFundementals.getStatusMenu());
        InventoryManager.addItem(inv, 2, audioPosition, MainMenuFundementals.getAudioMsg());
        InventoryManager.addItem(inv, 2, achievementPosition, MainMenuFundementals.getAchievements());

        p.openInventory(inv);

        // Plays at the player's own location with volume and pitch 1.
        p.playSound(p.getLocation(), Sound.BLOCK_BELL_USE, 1, 1);

    }

}
