// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** A snapshot of a block; update() writes it back. */
public class BlockState {
    private final Block block;
    private BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    public Block getBlock() { return block; }
    public Location getLocation() { return block.getLocation(); }
    public Material getType() { return data.getMaterial(); }

    public void setType(Material type) {
        data = type.createBlockData();
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    public boolean update() {
        return update(false);
    }

    public boolean update(boolean force) {
        block.setBlockData(data);
        return true;
    }
}
