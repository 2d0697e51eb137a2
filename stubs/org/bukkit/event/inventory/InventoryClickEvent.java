// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private boolean cancelled;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return view.convertSlot(rawSlot); }
    public ClickType getClick() { return click; }
    public InventoryAction getAction() { return action; }
    public boolean isShiftClick() { return click.isShiftClick(); }
    /**
     * Bukkit gives null for a click outside the window; this stub picks the top or bottom
     * inventory by raw slot instead.
     */
    public Inventory getClickedInventory() { return view.getInventory(rawSlot); }
    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
    public ItemStack getCursor() { return view.getPlayer().getItemOnCursor(); }
}
