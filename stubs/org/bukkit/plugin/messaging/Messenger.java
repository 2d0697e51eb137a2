// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    private record Registration(JavaPlugin plugin, String channel) {
    }

    private final Set<Registration> outgoing = new HashSet<>();

    /**
     * Accepts any channel name; Bukkit rejects invalid channel names.
     */
    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(new Registration(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(new Registration(plugin, channel));
    }
}
