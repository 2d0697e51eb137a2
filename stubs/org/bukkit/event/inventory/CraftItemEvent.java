// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** A click on the result slot of a crafting grid. */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, ClickType click, InventoryAction action) {
        super(view, 0, click, action);
    }
}
