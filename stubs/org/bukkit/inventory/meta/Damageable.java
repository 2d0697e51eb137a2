// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
