// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit.v1_17_R1.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;

/** Block data of each kind: fence gates are Gates, doors Doors, water cauldrons Levelled, trapdoors Openable. */
public class CraftBlockData implements BlockData {
    private final Material material;

    CraftBlockData(Material material) {
        this.material = material;
    }

    public static BlockData of(Material m) {
        String name = m.name();
        if (name.endsWith("_FENCE_GATE")) return new CraftGate(m);
        // Trapdoors only open and close here, while the server's trapdoor data also has a half,
        // facing and powered state.
        if (name.endsWith("_TRAPDOOR")) return new CraftOpenable(m);
        if (name.endsWith("_DOOR")) return new CraftDoor(m);
        if (m == Material.WATER_CAULDRON) return new CraftLevelled(m);
        return new CraftBlockData(m);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public CraftBlockData clone() {
        try {
            return (CraftBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class CraftOpenable extends CraftBlockData implements Openable {
        private boolean open;

        CraftOpenable(Material m) { super(m); }

        @Override public boolean isOpen() { return open; }
        @Override public void setOpen(boolean open) { this.open = open; }
    }

    public static class CraftGate extends CraftOpenable implements Gate {
        CraftGate(Material m) { super(m); }
    }

    public static class CraftDoor extends CraftOpenable implements Door {
        private Half half = Half.BOTTOM;

        CraftDoor(Material m) { super(m); }

        @Override public Half getHalf() { return half; }
        @Override public void setHalf(Half half) { this.half = half; }
    }

    public static class CraftLevelled extends CraftBlockData implements Levelled {
        private int level = 1;

        CraftLevelled(Material m) { super(m); }

        @Override public int getLevel() { return level; }

        @Override
        public void setLevel(int level) {
            // Level 0 is accepted here, but a water cauldron's level runs only from 1 to 3 on the
            // server, so 0 throws there.
            if (level < 0 || level > 3) throw new IllegalArgumentException("Level must be between 0 and 3");
            this.level = level;
        }
    }
}
