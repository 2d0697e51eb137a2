/*
 * Sets the calling player's fly speed while they are flying, and their walk speed otherwise, from
 * a single number between 1 and 10. Both modes use the same linear mapping, and a confirmation
 * names the mode that was changed. Non-numbers and values outside 1 to 10 get an error, and a
 * wrong argument count gets a usage hint. Non-players get false.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedCommand {


    public static boolean speedCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            if (args.length == 1) {
                if (MainUtils.isFloat(args[0])) {
                    float speed = Float.parseFloat(args[0]);
                    // Decimals are accepted, so 2.5 is valid, and both bounds are inclusive.
                    if (speed < 1 || speed > 10) {
                        MainUtils.sendMessage(sender, args[0] + " is geen geldig getal", MessageType.ERROR);
                        return true;
                    }
                    if (((Player) sender).isFlying()) {


                        // Maps 1..10 onto Bukkit's speed scale together with the 0.1 subtracted
                        // below. For 3 this gives 4/9*0.7 ≈ 0.311, minus 0.1 ≈ 0.211. For 1 it
                        // gives ≈ 0.056, and for 10 it gives ≈ 0.756.
                        float fspeed = (speed + 1)/9*0.7f;

                        if (speed < 1) {
                            fspeed = (float) (0.2 * speed);
                        }
                        ((Player) sender).setFlySpeed(fspeed - 0.1f);
                    } else {
                        float wspeed = (speed + 1)/9*0.7f;
                        if (speed < 1) {
                            wspeed = (float) (0.1 * speed);
                        }
                        ((Player) sender).setWalkSpeed(wspeed - 0.1f);

                    }


                } else {
                    MainUtils.sendMessage(sender, args[0] + " is geen geldig getal", MessageType.ERROR);
                    return true;
                }
                // Flying is checked again only to pick the wording of the confirmation, which
                // echoes the argument as typed.
                if (((Player) sender).isFlying()) {
                    MainUtils.sendMessage(sender, "Je fly speed is naar: §7" + args[0] + " §6§ogezet", MessageType.INFO);
                } else {
                    MainUtils.sendMessage(sender, "Je loop snelheid is naar: §7" + args[0] + " §6§ogezet", MessageType.INFO);
                }
                return true;

            } else {
                MainUtils.sendMessage(sender, "Gebruik: /speed <1/10> (3 is default)", MessageType.HELP);
                return true;
            }
        }
        return false;
    }
}
