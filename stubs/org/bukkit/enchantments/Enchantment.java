// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Enchantment getByName(String name) {
        return ARROW_INFINITE.name.equals(name) ? ARROW_INFINITE : null;
    }

    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
