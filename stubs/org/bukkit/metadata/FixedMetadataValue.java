// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    private final JavaPlugin owner;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public JavaPlugin getOwningPlugin() { return owner; }
    public Object value() { return value; }
}
