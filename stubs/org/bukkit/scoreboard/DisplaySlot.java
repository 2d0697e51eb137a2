// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
