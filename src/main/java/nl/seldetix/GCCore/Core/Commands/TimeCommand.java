/*
 * Sets the time of the calling player's world, accepting either /time <value> or /time set
 * <value>, where value is an integer tick count or the word day or night. Both forms go through
 * the same three private setters and report through sendTimeMessage, which prints either a
 * confirmation or an invalid-number error. Console senders get an error rather than false, and
 * every path returns true.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TimeCommand {

    public static boolean timeCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            MainUtils.sendMessage(sender, "Dit command kan alleen door een speler gebruikt worden", MessageType.ERROR);
            return true;
        }
        if (args.length == 1) {
            if (MainUtils.isInteger(args[0])) {
                // The number goes straight to World.setTime, so /time 6000 sets the world to tick
                // 6000.
                setTimeToValue((Player) sender, Long.parseLong(args[0]));
                sendTimeMessage(sender, true, args[0]);
                return true;

            } else if (args[0].equals("day")) {
                setTimeToDay((Player) sender);
                sendTimeMessage(sender, true, args[0]);
                return true;
            } else if (args[0].equals("night")) {
                setTimeToNight((Player) sender);
                sendTimeMessage(sender, true, args[0]);
                return true;
            } else {
                sendTimeMessage(sender, false, args[0]);
                return true;
            }
        } else if (args.length == 2) {
            // With two arguments the first must be the keyword, and the second is handled exactly
            // like the single-argument form.
            if (args[0].equalsIgnoreCase("set")) {
                if (MainUtils.isInteger(args[1])) {
                    setTimeToValue((Player) sender, Long.parseLong(args[1]));
                    sendTimeMessage(sender, true, args[1]);
                    return true;

                } else if (args[1].equals("day")) {
                    setTimeToDay((Player) sender);
                    sendTimeMessage(sender, true, args[1]);
                    return true;
                } else if (args[1].equals("night")) {
                    setTimeToNight((Player) sender);
                    sendTimeMessage(sender, true, args[1]);
                    return true;
                } else {
                    sendTimeMessage(sender, false, args[1]);
                    return true;
                }
            } else {
                MainUtils.sendMessage(sender, "Gebruik: /time set <time>", MessageType.HELP);
                return true;
            }
        } else {
            MainUtils.sendMessage(sender, "Gebruik: /time <time>", MessageType.HELP);
            return true;
        }
    }

    private static void setTimeToValue(Player p, long timeValue) {
        p.getWorld().setTime(timeValue);
    }

    private static void setTimeToDay(Player p) {
        // day maps to tick 0.
        p.getWorld().setTime(0);
    }

    private static void setTimeToNight(Player p) {
        // night maps to tick 14000.
        p.getWorld().setTime(14000);
    }

    /**
     * isValid chooses between an INFO confirmation and an ERROR reply. timeValue is echoed as
     * typed rather than as the tick applied, so /time day reports day.
     */
    private static void sendTimeMessage(CommandSender p, boolean isValid, String timeValue) {
        if (isValid) {
            MainUtils.sendMessage(p, "Tijd is gezet naar: §7" + timeValue + "§6§o", MessageType.INFO);
        } else {
            MainUtils.sendMessage(p, timeValue + " is geen geldig getal§6§o", MessageType.ERROR);
        }
    }

}
