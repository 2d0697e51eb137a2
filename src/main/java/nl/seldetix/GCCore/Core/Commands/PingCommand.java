/*
 * Forwards a ping request through GeneralSender for the sender's own name or for a named online
 * player. The only check made here is that a named player is online.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Bungee.GeneralSender;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PingCommand {
    public static boolean pingCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            GeneralSender.ping(sender.getName());
            return true;
        } else if (args.length == 1) {
            Player p = Bukkit.getPlayer(args[0]);
            if (p != null) {
                // The resolved player's name is passed, not the raw argument. A missing player
                // still returns true after the error message.
                GeneralSender.ping(p.getName()); } else {
                MainUtils.sendMessage(sender, "Speler: " + args[0] +" is niet gevonden", MessageType.ERROR);
            }
            return true;
        }
        return false;
    }

}
