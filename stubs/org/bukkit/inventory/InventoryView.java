// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** What a player has open: a top inventory over the player's own. Raw slots number the top first. */
public class InventoryView {
    private final Inventory top, bottom;
    private final InventoryType type;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, InventoryType type, String title) {
        this.top = top;
        this.bottom = bottom;
        this.type = type;
        this.title = title;
    }

    public Player getPlayer() { return (Player) bottom.getHolder(); }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public InventoryType getType() { return type; }
    public String getTitle() { return title; }

    public Inventory getInventory(int rawSlot) {
        if (type == InventoryType.CRAFTING) return rawSlot < 5 ? top : bottom;
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        if (type == InventoryType.CRAFTING) {
            if (rawSlot < 5) return rawSlot;
            if (rawSlot < 9) return 39 - (rawSlot - 5);
            if (rawSlot < 36) return rawSlot;
            return rawSlot < 45 ? rawSlot - 36 : 40;
        }
        if (rawSlot < top.getSize()) return rawSlot;
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
