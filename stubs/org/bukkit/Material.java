// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;

/**
 * Only some of Bukkit's materials are listed, so values() and getMaterial miss most real names and
 * give null for them.
 */
public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_PLANKS, DIAMOND, APPLE, BREAD, EMERALD, PAPER, BOOK, NAME_TAG,
    BARRIER, TRIPWIRE_HOOK, IRON_BARS, GRAY_DYE, GREEN_DYE, RED_DYE, JUKEBOX, DRAGON_EGG, LECTERN,
    PLAYER_HEAD, TRAPPED_CHEST, YELLOW_GLAZED_TERRACOTTA, CAULDRON, WATER_CAULDRON, CHIPPED_ANVIL,
    DAMAGED_ANVIL, BLACK_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    ACACIA_DOOR, BIRCH_DOOR, DARK_OAK_DOOR, JUNGLE_DOOR, OAK_DOOR, SPRUCE_DOOR, OAK_TRAPDOOR,
    ACACIA_FENCE_GATE, BIRCH_FENCE_GATE, DARK_OAK_FENCE_GATE, JUNGLE_FENCE_GATE, OAK_FENCE_GATE,
    SPRUCE_FENCE_GATE, ACACIA_PRESSURE_PLATE, BIRCH_PRESSURE_PLATE, DARK_OAK_PRESSURE_PLATE,
    HEAVY_WEIGHTED_PRESSURE_PLATE, JUNGLE_PRESSURE_PLATE, LIGHT_WEIGHTED_PRESSURE_PLATE,
    OAK_PRESSURE_PLATE, SPRUCE_PRESSURE_PLATE, STONE_PRESSURE_PLATE,
    WRITTEN_BOOK(16), DIAMOND_SWORD(1), LAVA_BUCKET(1), MINECART(1), CHEST_MINECART(1), ENCHANTED_BOOK(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public BlockData createBlockData() {
        return CraftBlockData.of(this);
    }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }

    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(java.util.Locale.ROOT);
        if (filtered.startsWith("MINECRAFT:")) filtered = filtered.substring(10);
        return getMaterial(filtered.replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
