// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();

    void setLevel(int level);
}
