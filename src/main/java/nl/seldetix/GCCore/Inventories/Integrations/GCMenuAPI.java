/*
 * Builds an emerald whose gold display name comes from MainMenuFundementals and places it in
 * inventory slot 0, replacing whatever item that slot held before.
 */
package nl.seldetix.GCCore.Inventories.Integrations;

import nl.seldetix.GCCore.Fundamentals.MainMenuFundementals;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GCMenuAPI {
    public static void giveMenu(Player p) {
        ItemStack menu = new ItemStack(Material.EMERALD);
        ItemMeta im = menu.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + MainMenuFundementals.getMainMenuItemName());
        menu.setItemMeta(im);
        
        p.getInventory().setItem(0, menu);
    }
}
