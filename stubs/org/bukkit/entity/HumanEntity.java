// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {
    protected HumanEntity(Location location, UUID uuid) {
        super(location, uuid);
    }

    public abstract GameMode getGameMode();
}
