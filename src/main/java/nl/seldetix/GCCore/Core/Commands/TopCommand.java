/*
 * Teleports a player to an open spot above them. It scans block offsets from the world top down
 * toward the player and stops at the first standing spot reached after at least one offset that
 * was not one. Non-players get false, and an error is sent if no spot is found.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopCommand {

    public static boolean topCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player p = (Player) sender;
        Location loc = null;
        boolean ceiling = false;
        double y = p.getLocation().getY();
        // A player at y 64 starts the scan 192 blocks up, and the 256 bound is fixed.
        int restheight = (int) (256 - y);
        for (int i = restheight; i >= 0; i--) {
            // A spot needs air at offsets i+1 and i+2 and a non-air block at i-1. Any other offset
            // sets ceiling, so a match counts only after a failing offset higher up.
            if (!(p.getLocation().getBlock().getRelative(0, i + 1, 0).getType() == Material.AIR && p.getLocation().getBlock().getRelative(0, i + 2, 0).getType() == Material.AIR && p.getLocation().getBlock().getRelative(0, i - 1, 0).getType() != Material.AIR)) {
                ceiling = true;
            } else if (ceiling) {
                // The target block is centred by adding half a block on x and z.
                loc = p.getLocation().getBlock().getRelative(0, i + 1, 0).getLocation().add(0.5, 0, 0.5);
                break;
            }
        }
        if (loc != null) {
            p.teleport(loc);
            MainUtils.sendMessage(sender, "Woeshshhshshshadjfhasd", MessageType.INFO);
            return true;
        }
        MainUtils.sendMessage(sender, "Geen geldige locatie gevonden boven je", MessageType.ERROR);
        return true;
    }

}
