/*
 * Toggles whether the sending player is in the shared Main.debugList, adding them if absent and
 * removing them if present, and tells them which state they are now in. Only players qualify: any
 * other sender gets false and the list is left unchanged.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DebugCommand {
    public static boolean debugCommand(CommandSender sender) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (Main.debugList.contains(p)) {
                Main.debugList.remove(p);
                MainUtils.sendMessage(p, "Je ontvangt nu niet langer debug berichten", MessageType.MAIN);
            } else {
                Main.debugList.add(p);
                MainUtils.sendMessage(p, "Je ontvangt nu debug berichten", MessageType.MAIN);
            }
            return true;
        }
        return false;
    }
}
