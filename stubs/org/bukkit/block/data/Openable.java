// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block.data;

public interface Openable extends BlockData {
    boolean isOpen();

    void setOpen(boolean open);
}
