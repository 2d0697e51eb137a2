// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event;

public interface Listener {
}
