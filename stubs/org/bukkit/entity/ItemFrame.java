// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Hanging {
    public ItemFrame(Location location) {
        super(location);
    }
}
