package nl.seldetix.GCCore.InventoryManagement;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers that place items into an inventory of 9-slot rows. The given ItemStack is changed
 * in place, and that same instance goes into the slot.
 */
public class InventoryManager {

    /**
     * Adds a item with display name and lore lines to a specified position in a inventory
     * @param inv The inventory in which the items will be added
     * @param row The row in which the items will be placed
     * @param column The column in which the items will be placed
     * @param is The ItemStack with the material the items will be made off
     * @param name The display name of the items
     * @param lore The lore lines of the items
     */
    public static void addItem(Inventory inv, int row, int column, ItemStack is, String name, String... lore) {
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(name);
        // Varargs arrive as an empty array when no lore is given, so this only skips an explicit
        // null; an empty array sets an empty lore list.
        if (lore != null) {
            im.setLore(Arrays.asList(lore));
        }

        is.setItemMeta(im);

        // Calculate the position in the inventory
        int pos = ((row - 1) * 9) + (column - 1);

        // Set the item in the inventory and make sure its within the range of the inventory
        if (pos >= inv.getSize() || pos < 0) {
            // Rows and columns are 1-based, so row 2, column 3 gives slot 11. A column past 9
            // spills into the next row: row 1, column 10 gives slot 9. Out-of-range positions fall
            // back to slot 0 and replace whatever is there.
            pos = 0;
        }
        inv.setItem(pos, is);
    }

    /**
     * Adds a item without any display name or lore lines to a specified position in a inventory
     * @param inv The inventory in which the items will be added
     * @param row The row in which the items will be placed
     * @param column The column in which the items will be placed
     * @param is The ItemStack with the material the items will be made off
     */
    public static void addItem(Inventory inv, int row, int column, ItemStack is) {
        // Calculate the position in the inventory
        int pos = ((row - 1) * 9) + (column - 1);

        // Set the item in the inventory and make sure its within the range of the inventory
        if (pos >= inv.getSize() || pos < 0) {
            // Same fallback as above: an out-of-range position writes to slot 0.
            pos = 0;
        }
        inv.setItem(pos, is);
    }

    /**
     * @param inv The inventory in which the items will be added
     * @param row The row in which the items will be placed
     * @param column The column in which the items will be placed
     * @param is The ItemStack with the material the items will be made off
     * @param name The display name of the items
     * @param lore The lore lines of the items
     */
    public static void addItem(Inventory inv, int row, int column, ItemStack is, String name, List<String> lore) {
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(name);
        // A null list keeps whatever lore the stack already has.
        if (lore != null) {
            im.setLore(lore);
        }

        is.setItemMeta(im);
        int pos = ((row - 1) * 9) + (column - 1);
        // set the item in the inventory
        if (pos >= inv.getSize() || pos < 0) {
            pos = 0;
        }

        inv.setItem(pos, is);
    }

    /**
     *
     * @param is The ItemStack with the material the items will be made off
     * @param name The display name of the items
     * @param lore The lore lines of the items
     */
    public static ItemStack getItem(ItemStack is, String name, String... lore) {
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(lore));
        is.setItemMeta(im);
        return is;
    }


    /**
     * @param inv The inventory in which the items will be added
     * @param is The ItemStack with the material the items will be made off
     * @param name The display name of the items
     * @param lore The lore lines of the items
     */
    public static void addItem(Inventory inv, int slot, ItemStack is, String name, String... lore) {
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(name);
        // Lore is set only when the first line is non-empty, so passing "" keeps the stack's
        // existing lore. The length check guards lore[0].
        if (lore.length > 0 && !lore[0].equals("")) {
            im.setLore(Arrays.asList(lore));
        }

        is.setItemMeta(im);
        // No range check here; the slot is passed straight to the inventory.
        inv.setItem(slot, is);
    }

    /**
     * True when any non-air item's display name contains s as a substring. An empty s matches
     * every named item. Every slot is scanned, even after a match.
     */
    public static boolean containsName(Inventory inv, String s) {
        boolean found = false;

        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack is = inv.getItem(i);

            if ((is != null) && (!is.getType().equals(Material.AIR))) {
                if (is.getItemMeta() != null) {
                    if (is.getItemMeta().getDisplayName() != null) {
                        if (is.getItemMeta().getDisplayName().contains(s)) {
                            found = true;
                        }
                    }
                }
            }
        }
        return found;
    }
}
