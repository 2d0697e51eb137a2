// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    public LivingEntity(Location location) {
        super(location);
    }

    protected LivingEntity(Location location, java.util.UUID uuid) {
        super(location, uuid);
    }
}
