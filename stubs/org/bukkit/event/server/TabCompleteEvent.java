// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.server;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.event.CancellableEvent;

public class TabCompleteEvent extends CancellableEvent {
    private final CommandSender sender;
    private final List<String> completions;

    public TabCompleteEvent(CommandSender sender, List<String> completions) {
        this.sender = sender;
        this.completions = completions;
    }

    public CommandSender getSender() { return sender; }
    public List<String> getCompletions() { return completions; }
}
