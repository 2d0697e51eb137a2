// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3;

public class Validate {
    public static <T> T notNull(T object) {
        if (object == null) throw new NullPointerException("The validated object is null");
        return object;
    }
}
