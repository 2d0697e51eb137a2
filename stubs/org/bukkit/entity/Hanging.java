// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import org.bukkit.Location;

public class Hanging extends Entity {
    public Hanging(Location location) {
        super(location);
    }
}
