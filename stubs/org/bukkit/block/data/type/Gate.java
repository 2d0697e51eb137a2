// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Openable;

public interface Gate extends Openable {
}
