/*
 * Handles the feed command. With no arguments, or with a player name, it fills a food bar to 20,
 * and staff subcommands read a food level or set it to a chosen value. feedCommand picks a branch
 * from the argument count and the sender's permissions. Every path that changes hunger goes
 * through feedUser, which checks the 0 to 20 range before it sets the level and messages the
 * sender and the target. A false return, reached when no branch handles the input, leaves the
 * caller to respond.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FeedCommand {

    /**
     * Returns true when the input was handled, including errors already reported to the sender.
     * Returns false for console senders on player-only branches and for argument counts or
     * permissions that match no branch.
     */
    public static boolean feedCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            if (sender instanceof Player) {
                // A plain /feed from a player fills their own bar; from the console it falls
                // through to return false.
                return feedUser(sender, (Player) sender, 20);
            }
        } else if (args.length == 1) {
            // "getlevel" and "help" are checked before the player lookup, so a staff member cannot
            // feed a player with either name. Without staff permission the word falls through and
            // is treated as a player name.
            if (args[0].equalsIgnoreCase("getlevel")) {
                if (sender.hasPermission("gccore.staff")) {
                    if (!(sender instanceof Player)) return false;
                    MainUtils.sendMessage(sender, "Je food level is: " + ((Player) sender).getFoodLevel(), MessageType.INFO);
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("help")) {
                if (sender.hasPermission("gccore.staff")) {
                    sender.sendMessage("§7----------");
                    MainUtils.sendMessage(sender, "/feed [playername]", MessageType.HELP);
                    MainUtils.sendMessage(sender, "/feed getlevel [playername]", MessageType.HELP);
                    MainUtils.sendMessage(sender, "/feed setlevel [playername] <level>", MessageType.HELP);
                    sender.sendMessage("§7----------");
                    return true;
                }
            }
            // Reached for any single argument not handled above, e.g. /feed Steve fills Steve's
            // bar to 20.
            if (sender.hasPermission("gccore.general.feedothers") || sender.isOp()) {
                Player p = Bukkit.getPlayer(args[0]);
                if (p != null) {
                    return feedUser(sender, p, 20);
                } else {
                    MainUtils.sendMessage(sender, "Kon speler: " + args[0] + " niet vinden", MessageType.ERROR);
                    return true;
                }
            }
        } else if (args.length == 2) {
            if (sender.hasPermission("gccore.staff")) {
                if (args[0].equalsIgnoreCase("setlevel")) {
                    // With two arguments, setlevel acts on the sender, e.g. /feed setlevel 6 sets
                    // the sender's own level to 6.
                    if (!(sender instanceof Player)) return false;
                    if (MainUtils.isInteger(args[1])) {
                        // The range is not checked here; feedUser rejects values outside 0 to 20.
                        return feedUser(sender, (Player) sender, Integer.parseInt(args[1]));
                    } else {
                        MainUtils.sendMessage(sender, args[1] + "is geen geldig getal", MessageType.ERROR);
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("getlevel")) {
                    // With two arguments, getlevel reads another player's level, and it works from
                    // the console too.
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target != null) {
                        MainUtils.sendMessage(sender, "Het foodlevel van " + args[1] + " is: " + target.getFoodLevel(),
                                MessageType.INFO);
                    } else {
                        MainUtils.sendMessage(sender, "Kon speler: " + args[1] + " niet vinden", MessageType.ERROR);
                    }
                    return true;
                }
            }
        } else if (args.length == 3) {
            // Three arguments set another player's level, e.g. /feed setlevel Steve 0 empties
            // Steve's bar.
            if (sender.hasPermission("gccore.staff")) {
                if (args[0].equalsIgnoreCase("setlevel")) {
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target != null) {
                        if (MainUtils.isInteger(args[2])) {
                            return feedUser(sender, target, Integer.parseInt(args[2]));
                        } else {
                            MainUtils.sendMessage(sender, args[2] + "is geen geldig getal", MessageType.ERROR);
                            return true;
                        }
                    } else {
                        MainUtils.sendMessage(sender, "Kon speler: " + args[1] + " niet vinden", MessageType.ERROR);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Out-of-range levels leave the food bar unchanged but still return true, so only the error
     * message is shown, e.g. 25 gives the "higher than 20" error.
     */
    private static boolean feedUser(CommandSender sender, Player target, int level) {
        if (level > 20) {
            MainUtils.sendMessage(sender, "Je kunt geen hunger hoger dan 20 zetten", MessageType.ERROR);
            return true;
        } else if (level < 0) {
            MainUtils.sendMessage(sender, "Je kunt geen hunger lager dan 0 zetten", MessageType.ERROR);
            return true;
        } else {
            // The sender is told only when feeding someone else; feeding yourself produces just
            // the target message below.
            if (sender != target) {
                if (level == 20) {
                    MainUtils.sendMessage(sender, "Je hebt: " + target.getName() + "'s food bar gevuld", MessageType.INFO);
                } else {
                    MainUtils.sendMessage(sender, "Je hebt: " + target.getName() + "'s food bar gezet naar: " + level,
                            MessageType.INFO);
                }
            }
            target.setFoodLevel(level);

            // A level of exactly 20 is worded as a full bar, and any other level is reported by
            // number.
            if (level == 20) {
                MainUtils.sendMessage(target, "Je food bar is gevuld", MessageType.INFO);
            } else {
                MainUtils.sendMessage(target, "Je food bar is gezet naar: " + level, MessageType.INFO);
            }
            return true;
        }
    }

}
