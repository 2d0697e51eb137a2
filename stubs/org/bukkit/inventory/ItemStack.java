// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

@SerializableAs("ItemStack")
public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private CraftMetaItem meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** A copy of the meta; null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta != null ? meta.clone() : new CraftMetaItem();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Always returns true; Bukkit returns false when the meta does not fit the material.
        meta = itemMeta == null || ((CraftMetaItem) itemMeta).isEmpty() ? null : ((CraftMetaItem) itemMeta).clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        CraftMetaItem m = meta != null ? meta : new CraftMetaItem();
        m.addEnchant(enchantment, level, true);
        meta = m;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta != null ? meta.getEnchants() : Map.of();
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type && Objects.equals(stack.meta, meta);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack stack && isSimilar(stack) && stack.amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta != null ? meta.clone() : null;
        return copy;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta != null ? ", " + meta : "") + "}";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        // No data-version entry v is written, unlike Bukkit.
        result.put("type", type.name());
        if (amount != 1) result.put("amount", amount);
        if (meta != null) result.put("meta", meta.serialize());
        return result;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.getMaterial((String) args.get("type")),
                args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1);
        // Bukkit sets meta only from a value that is already an ItemMeta, ignoring a plain map;
        // this stub reads any map as CraftMetaItem.
        if (args.get("meta") instanceof Map<?, ?> meta) stack.meta = CraftMetaItem.deserialize((Map<String, Object>) meta);
        return stack;
    }
}
