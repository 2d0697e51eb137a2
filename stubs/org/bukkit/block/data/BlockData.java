// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    BlockData clone();
}
