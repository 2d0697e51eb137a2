// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.CancellableEvent;

public class WeatherChangeEvent extends CancellableEvent {
    private final World world;

    public WeatherChangeEvent(World world) {
        this.world = world;
    }

    public World getWorld() { return world; }
}
