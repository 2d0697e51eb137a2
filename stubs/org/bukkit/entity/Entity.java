// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/** An entity in a world, with scoreboard tags and metadata. Like Bukkit's, it is a CommandSender. */
public class Entity implements CommandSender {
    protected Location location;
    private final UUID uuid;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<String, Map<JavaPlugin, FixedMetadataValue>> metadata = new HashMap<>();
    private boolean removed;

    public Entity(Location location) {
        this(location, UUID.randomUUID());
    }

    protected Entity(Location location, UUID uuid) {
        this.location = location;
        this.uuid = uuid;
    }

    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Set<String> getScoreboardTags() { return tags; }
    public boolean addScoreboardTag(String tag) { return tags.add(tag); }
    public boolean removeScoreboardTag(String tag) { return tags.remove(tag); }

    public void remove() {
        removed = true;
        getWorld().removeEntity(this);
    }

    public boolean isValid() {
        return !removed;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.computeIfAbsent(key, k -> new HashMap<>()).put(value.getOwningPlugin(), value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void removeMetadata(String key, JavaPlugin owner) {
        Map<JavaPlugin, FixedMetadataValue> values = metadata.get(key);
        if (values != null && values.remove(owner) != null && values.isEmpty()) metadata.remove(key);
    }

    @Override public void sendMessage(String message) { }
    /**
     * Bukkit gives the entity's custom or type name; this stub gives the Java class's simple name.
     */
    @Override public String getName() { return getClass().getSimpleName(); }
    /**
     * Always false here, whereas Bukkit grants permissions whose default applies to non-operators.
     */
    @Override public boolean hasPermission(String name) { return false; }
    @Override public boolean isOp() { return false; }
}
