/*
 * Lets a player open another online player's inventory by name. A non-player sender gets false
 * back. A wrong argument count gets a help message and an unknown name gets an error message, and
 * both of these still return true as handled.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InvseeCommand {

    public static boolean invseeCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        if (args.length != 1) {
            MainUtils.sendMessage(sender, "Gebruik: /invsee <speler>", MessageType.HELP);
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            MainUtils.sendMessage(sender, "Kon speler: " + args[0] + " niet vinden", MessageType.ERROR);
            return true;
        }
        ((Player) sender).openInventory(target.getInventory());
        return true;
    }
}
