// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** 41 slots: hotbar 0-8, 9-35, armour 36-39 (boots to helmet), off hand 40. */
public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory(Player holder) {
        super(holder, 41, InventoryType.PLAYER, "Player");
    }

    @Override
    public Player getHolder() {
        return (Player) super.getHolder();
    }

    @Override
    protected int getStorageSize() {
        return 36;
    }

    public int getHeldItemSlot() { return heldItemSlot; }
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }
}
