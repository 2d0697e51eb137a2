// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean hasPages();

    List<String> getPages();

    void setPages(String... pages);
}
