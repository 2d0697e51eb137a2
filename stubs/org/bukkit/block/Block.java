// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;

/** A position in a world; its type and data live in the world. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getStoredData(x, y, z).getMaterial();
    }

    public void setType(Material type) {
        setBlockData(type.createBlockData());
    }

    public BlockData getBlockData() {
        return world.getStoredData(x, y, z).clone();
    }

    /**
     * Only the open state of the other door half follows here. Bukkit's setBlockData also applies
     * physics, which for example removes the other half of a door set to AIR.
     */
    public void setBlockData(BlockData data) {
        world.store(x, y, z, data.clone());
        if (data instanceof Door door) {
            // the two halves of a door open and close together
            Block other = getRelative(0, door.getHalf() == Door.Half.BOTTOM ? 1 : -1, 0);
            if (other.getType() == getType() && ((Door) world.getStoredData(other.x, other.y, other.z)).isOpen() != door.isOpen()) {
                Door otherData = (Door) other.getBlockData();
                otherData.setOpen(door.isOpen());
                world.store(other.x, other.y, other.z, otherData);
            }
        }
    }

    public BlockState getState() {
        return getType() == Material.LECTERN ? new Lectern(this) : new BlockState(this);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + "}";
    }
}
