// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event;

/** Bukkit keeps an event type's handlers here; the stand-in's PluginManager keeps them itself. */
public class HandlerList {
}
