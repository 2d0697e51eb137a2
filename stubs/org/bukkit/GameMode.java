// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
