// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Lectern extends BlockState {
    public Lectern(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return getBlock().getWorld().getBlockInventory(getBlock().getX(), getBlock().getY(), getBlock().getZ());
    }
}
