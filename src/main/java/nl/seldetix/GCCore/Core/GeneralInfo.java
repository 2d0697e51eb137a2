/*
 * Keeps fixed lobby data in static constants that the whole plugin shares: the world named Lobby,
 * sets of door and pressure-plate materials, and an array of slot indexes. Each static getter
 * returns the same instance on every call.
 */
package nl.seldetix.GCCore.Core;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

public class GeneralInfo {

    /**
     * The world is looked up once, when the class is first loaded. Bukkit returns null here if no
     * world named Lobby is loaded at that moment.
     */
    private static final World world = Bukkit.getWorld("Lobby");
    private static final Set<Material> doorTypes = EnumSet.of(
            Material.ACACIA_DOOR,
            Material.BIRCH_DOOR,
            Material.DARK_OAK_DOOR,
            Material.JUNGLE_DOOR,
            Material.OAK_DOOR,
            Material.SPRUCE_DOOR
    );
    private static final Set<Material> plates = EnumSet.of(
            Material.ACACIA_PRESSURE_PLATE,
            Material.BIRCH_PRESSURE_PLATE,
            Material.DARK_OAK_PRESSURE_PLATE,
            Material.HEAVY_WEIGHTED_PRESSURE_PLATE,
            Material.JUNGLE_PRESSURE_PLATE,
            Material.LIGHT_WEIGHTED_PRESSURE_PLATE,
            Material.OAK_PRESSURE_PLATE,
            Material.SPRUCE_PRESSURE_PLATE,
            Material.STONE_PRESSURE_PLATE
    );

    private static final int[] armorSlots = {40, 39, 38, 37};

    public static World getWorld() {
        return world;
    }

    /**
     * Returns the shared array itself, so any caller that writes into it changes it for every
     * later caller.
     */
    public static int[] getArmorSlots() {
        return armorSlots;
    }

    public static Set<Material> getDoorTypes() {
        return doorTypes;
    }

    public static Set<Material> getPlates() {
        return plates;
    }
}
