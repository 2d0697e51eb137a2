// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
