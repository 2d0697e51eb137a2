// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
