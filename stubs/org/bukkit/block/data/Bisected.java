// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half { TOP, BOTTOM }

    Half getHalf();

    void setHalf(Half half);
}
