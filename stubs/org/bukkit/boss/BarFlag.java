// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
