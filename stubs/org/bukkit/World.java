// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/** A world: blocks by position (AIR by default), time, entities, and the particles and sounds played in it. */
public class World {
    private record Pos(int x, int y, int z) {
    }

    private final String name;
    private final Map<Pos, BlockData> blocks = new HashMap<>();
    private final Map<Pos, Inventory> blockInventories = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> effects = new ArrayList<>();
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time % 24000; }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The stored data of a block (never a copy); AIR where nothing was placed. */
    public BlockData getStoredData(int x, int y, int z) {
        BlockData data = blocks.get(new Pos(x, y, z));
        return data != null ? data : Material.AIR.createBlockData();
    }

    public void store(int x, int y, int z, BlockData data) {
        Pos pos = new Pos(x, y, z);
        if (data.getMaterial() == Material.AIR) blocks.remove(pos);
        else blocks.put(pos, data);
        if (data.getMaterial() != Material.LECTERN) blockInventories.remove(pos);
    }

    /** The one-slot inventory of a lectern at that position. */
    public Inventory getBlockInventory(int x, int y, int z) {
        return blockInventories.computeIfAbsent(new Pos(x, y, z), p -> new Inventory(null, 1, InventoryType.LECTERN, "Lectern"));
    }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Entity p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == this) all.add(p);
        }
        return all;
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        effects.add(particle + " x" + count + " at " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(sound + " at " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ());
    }

    /** What was played in this world: particles and sounds, in order. */
    public List<String> getEffects() {
        return effects;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
