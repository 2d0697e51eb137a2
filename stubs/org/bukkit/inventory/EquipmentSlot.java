// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
