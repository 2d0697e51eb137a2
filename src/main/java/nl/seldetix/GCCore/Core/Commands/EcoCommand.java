/*
 * Handles the eco command for coin balances. Three arguments give or take an amount for an online
 * player, two arguments show a player's balance, and any other count prints usage. The balance
 * changes are done by CoinFunctions; this code only checks the arguments and reports back to the
 * sender.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Economy.CoinFunctions;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EcoCommand {

    public static boolean ecoCommand(CommandSender sender, String[] args) {
        // /eco give/take <coins> <player> OR /eco show <player>
        if (args.length == 3) {
            // give/take amt target-player
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null) return false;
            if (!MainUtils.isInteger(args[1])) return false;
            if (args[0].equals("give")) {
                CoinFunctions.addCoins(target, Integer.parseInt(args[1]));
                // A player changing their own balance gets no confirmation here.
                if (!sender.equals(target)) {
                    MainUtils.sendMessage(sender, "Je hebt " + Integer.parseInt(args[1]) + " Coins toegevoegd aan "
                                + target.getName() + "'s account", MessageType.INFO);
                }
                return true;
            } else if (args[0].equals("take")) {
                boolean operationsuccesful = CoinFunctions.removeCoins(target, Integer.parseInt(args[1]));
                // The confirmation is only sent when removeCoins reports success, so a failed take
                // gives the sender no message.
                if (!sender.equals(target) && operationsuccesful) {
                    MainUtils.sendMessage(sender, "Je hebt " + Integer.parseInt(args[1]) + " Coins verwijderd van "
                                + target.getName() + "'s account", MessageType.INFO);
                }
                return true;
            }
        } else if (args.length == 2) {
            // show target-player
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) return false;
            // Unlike give and take, which must match exactly, the show verb matches regardless of
            // case.
            if (args[0].equalsIgnoreCase("show")) {
                MainUtils.sendMessage(sender, target.getDisplayName() + " heeft momenteel "
                            + CoinFunctions.getCoins(target) + " Coins", MessageType.INFO);
                return true;
            }
        } else {
            // Reached for zero, one, or four or more arguments: usage is shown and true returned.
            MainUtils.sendMessage(sender, "Gebruik: /eco give/take <coins> <speler>", MessageType.HELP);
            MainUtils.sendMessage(sender, "Of /eco show <speler>", MessageType.HELP);
            return true;
        }
        // Reached when the verb is not recognised for the given argument count.
        return false;
    }
}
