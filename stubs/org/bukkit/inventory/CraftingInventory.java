// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** A crafting grid whose slot 0 is the result. */
public class CraftingInventory extends Inventory {
    public CraftingInventory(InventoryHolder holder, int size, InventoryType type) {
        super(holder, size, type, "Crafting");
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}
