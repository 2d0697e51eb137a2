// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType LEVITATION = new PotionEffectType("LEVITATION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
