// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
