/*
 * Restores health either for the sender or for a named online player. Healing someone else
 * requires the healothers permission or op status. healCommand chooses the target, and healPlayer
 * sets the health and sends the messages.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HealCommand {

    public static boolean healCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            // A non-player sender with no arguments falls through to false.
            if (sender instanceof Player) {
                return healPlayer(sender, (Player) sender);
            }
        } else if (args.length == 1) {
            // Without the permission or op status, the request returns false before any player
            // lookup.
            if (sender.hasPermission("gccore.general.healothers") || sender.isOp()) {
                Player p = Bukkit.getPlayer(args[0]);
                if (p != null) {
                    return healPlayer(sender, p);
                } else {
                    MainUtils.sendMessage(sender, "Kon speler: " + args[0] + " niet vinden", MessageType.ERROR);
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean healPlayer(CommandSender sender, Player target) {
        if (sender != target) {
            MainUtils.sendMessage(sender, "Je hebt: " + target.getName() + "'s health gevuld", MessageType.INFO);
        }
        // Health is set to the fixed value 20.0 regardless of the target's current health.
        target.setHealth(20.0);
        MainUtils.sendMessage(target, "Je health is gevuld", MessageType.INFO);
        return true;
    }

}
