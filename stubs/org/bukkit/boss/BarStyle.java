// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
