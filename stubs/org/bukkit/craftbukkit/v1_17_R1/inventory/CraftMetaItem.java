// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.Damageable;

/** The one meta class: every meta interface the plugin casts to. */
public class CraftMetaItem implements Damageable, BookMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private boolean unbreakable;
    private int damage;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    /**
     * Pages sit on every item's meta here, so instanceof BookMeta is true for any item; Bukkit
     * gives book meta only to books.
     */
    private List<String> pages = new ArrayList<>();

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName != null ? displayName : ""; }
    @Override public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    @Override public boolean hasLore() { return lore != null; }
    @Override public List<String> getLore() { return lore != null ? new ArrayList<>(lore) : null; }
    @Override public void setLore(List<String> lore) { this.lore = lore != null ? new ArrayList<>(lore) : null; }
    @Override public boolean hasCustomModelData() { return customModelData != null; }
    @Override public int getCustomModelData() { return customModelData; }
    @Override public void setCustomModelData(Integer data) { customModelData = data; }
    @Override public boolean isUnbreakable() { return unbreakable; }
    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    @Override public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }
    @Override public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The ignore-restriction flag is ignored, so any level is stored; Bukkit refuses a level
        // outside the enchantment's range unless that flag is set.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override public boolean hasDamage() { return damage > 0; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }
    @Override public boolean hasPages() { return !pages.isEmpty(); }
    @Override public List<String> getPages() { return new ArrayList<>(pages); }
    @Override public void setPages(String... pages) { this.pages = new ArrayList<>(Arrays.asList(pages)); }

    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && !unbreakable && damage == 0
                && flags.isEmpty() && enchants.isEmpty() && pages.isEmpty();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore != null ? new ArrayList<>(lore) : null;
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.pages = new ArrayList<>(pages);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Map<String, Object> serialize() {
        // Unlike Bukkit, no meta-type entry is written, and deserialize does not look for one.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (unbreakable) map.put("Unbreakable", true);
        if (damage != 0) map.put("Damage", damage);
        if (!flags.isEmpty()) map.put("ItemFlags", flags.stream().map(Enum::name).toList());
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getName(), v));
            map.put("enchants", e);
        }
        if (!pages.isEmpty()) map.put("pages", new ArrayList<>(pages));
        return map;
    }

    @SuppressWarnings("unchecked")
    public static CraftMetaItem deserialize(Map<String, Object> map) {
        CraftMetaItem meta = new CraftMetaItem();
        meta.setDisplayName((String) map.get("display-name"));
        meta.setLore((List<String>) map.get("lore"));
        meta.customModelData = (Integer) map.get("custom-model-data");
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        meta.damage = map.containsKey("Damage") ? (Integer) map.get("Damage") : 0;
        for (String flag : (List<String>) map.getOrDefault("ItemFlags", List.of())) meta.flags.add(ItemFlag.valueOf(flag));
        ((Map<String, Integer>) map.getOrDefault("enchants", Map.of())).forEach((k, v) -> meta.enchants.put(Enchantment.getByName(k), v));
        meta.pages = new ArrayList<>((List<String>) map.getOrDefault("pages", List.of()));
        return meta;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftMetaItem m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && Objects.equals(customModelData, m.customModelData) && unbreakable == m.unbreakable && damage == m.damage
                && flags.equals(m.flags) && enchants.equals(m.enchants) && pages.equals(m.pages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, unbreakable, damage, flags, enchants, pages);
    }

    @Override
    public String toString() {
        return serialize().toString();
    }
}
