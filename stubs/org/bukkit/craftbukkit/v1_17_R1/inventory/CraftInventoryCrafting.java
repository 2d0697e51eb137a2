// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;

/** The 2x2 crafting grid (and its result) of a player's own inventory view. */
public class CraftInventoryCrafting extends CraftingInventory {
    public CraftInventoryCrafting(InventoryHolder holder) {
        super(holder, 5, InventoryType.CRAFTING);
    }
}
