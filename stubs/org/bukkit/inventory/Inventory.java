// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** Slots holding item stacks (null when empty); getItem gives the stored stack itself, setItem stores a copy. */
public class Inventory {
    private final ItemStack[] items;
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;

    public Inventory(InventoryHolder holder, int size, InventoryType type, String title) {
        this.items = new ItemStack[size];
        this.holder = holder;
        this.type = type;
        this.title = title;
    }

    public int getSize() { return items.length; }
    public InventoryHolder getHolder() { return holder; }
    public InventoryType getType() { return type; }
    /** The title a view of this inventory shows. */
    public String getTitle() { return title; }

    /** The slots addItem and firstEmpty use. */
    protected int getStorageSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void clear(int index) {
        items[index] = null;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    /**
     * A null material gives false here; Bukkit rejects it with an IllegalArgumentException.
     */
    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) return true;
        }
        return false;
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            if (item != null && item.equals(stack)) return true;
        }
        return false;
    }

    public int firstEmpty() {
        for (int i = 0; i < getStorageSize(); i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    /**
     * A null stack throws NullPointerException here at getAmount; Bukkit rejects null elements up
     * front with IllegalArgumentException.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int i = 0; i < getStorageSize() && amount > 0; i++) {
                if (stacks[n].isSimilar(items[i])) {
                    int moved = Math.min(amount, items[i].getMaxStackSize() - items[i].getAmount());
                    if (moved > 0) {
                        items[i].setAmount(items[i].getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            for (int i = 0; i < getStorageSize() && amount > 0; i++) {
                if (items[i] == null) {
                    items[i] = stacks[n].clone();
                    items[i].setAmount(Math.min(amount, stacks[n].getMaxStackSize()));
                    amount -= items[i].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = stacks[n].clone();
                rest.setAmount(amount);
                leftover.put(n, rest);
            }
        }
        return leftover;
    }
}
