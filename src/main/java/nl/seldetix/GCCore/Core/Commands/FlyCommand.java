/*
 * Toggles permission to fly for the sending player or for a named online player, and returns false
 * for non-player senders. flyCommand chooses the target from the argument count, then flyUser
 * flips the flag and messages both sides.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FlyCommand {
    public static boolean flyCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 0) {
                return flyUser(p, p);
            } else if (args.length == 1) {
                Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    return flyUser(p, target);
                } else {
                    MainUtils.sendMessage(p, "Kon speler: " + args[0] + " niet vinden", MessageType.ERROR);
                    return true;
                }
            } else {
                MainUtils.sendMessage(p, "Gebruik: /fly <speler>", MessageType.HELP);
                return true;
            }
        }
        return false;
    }

    private static boolean flyUser(Player sender, Player target) {
        boolean allowFlight = target.getAllowFlight();
        // The word is chosen from the state before the flip, so a player who could fly is told it
        // is now "uit" (off).
        String toggle = allowFlight ? "uit" : "aan";
        // Reference comparison: when a player targets themselves, only the single message below is
        // sent.
        if (sender != target) {
            MainUtils.sendMessage(sender, "De fly van: " + target.getName() + " is " + toggle + " gezet", MessageType.INFO);
        }
        target.setAllowFlight(!allowFlight);
        MainUtils.sendMessage(target, "Je fly is " + toggle + " gezet", MessageType.INFO);
        return true;
    }

}
