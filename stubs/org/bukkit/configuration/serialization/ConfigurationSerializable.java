// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
