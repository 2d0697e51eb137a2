/*
 * One executor handles ban, unban, kick, history, mute, unmute, baninfo and warn, choosing a
 * branch by command name. Each branch needs the general gccore.bans.use permission plus its own
 * permission; op status passes both checks. A branch checks the argument count, joins the reason
 * words and passes the sender's name and the target name to the matching static BanManager method.
 * It returns true once a branch matches and false otherwise.
 */
package nl.seldetix.GCCore.Bungee.Bans;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class BanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String commandLabel, String[] args) {

        if(sender.hasPermission("gccore.bans.use") || sender.isOp()) {

            // If the sender lacks the specific permission, the check falls through to the later
            // branches and the method ends up returning false.
            if (cmd.getName().equalsIgnoreCase("ban") && (sender.hasPermission("gccore.bans.ban") || sender.isOp())) {

                // Needs at least three arguments: the target, the number of days and one or more
                // reason words.
                if (args.length >= 3) {

                    // The day count is validated before Integer.valueOf parses it, so a bad value
                    // gets an error message instead of an exception.
                    if(MainUtils.isInteger(args[1])) {
                          StringBuilder msg = new StringBuilder();

                          // Reason words from index 2 on are each followed by a space. For
                          // example, "/ban Steve 7 spam in chat" gives the reason "spam in chat "
                          // with a trailing space.
                          for (int i = 2; i < args.length; i++) {
                              msg.append(args[i]).append(" ");
                          }

                          MainUtils.sendMessage(null, "Ban msg: " + msg + " verzonden naar bungee server", MessageType.DEBUG);
                          // Arguments are passed as days, sender name, target and reason.
                          BanManager.ban(Integer.valueOf(args[1]), sender.getName(), args[0], (msg.toString()));

                    } else {
                        MainUtils.sendMessage(sender, args[1] + " is geen geldig getal", MessageType.ERROR);
                    }

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /ban <speler> <dagen (0 voor altijd)> <bericht>", MessageType.HELP);
                }

                // Returning true even after a help or error message stops Bukkit from also showing
                // the command's usage text.
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("unban") && (sender.hasPermission("gccore.bans.unban") || sender.isOp())) {

                // Any arguments after the player name are ignored.
                if (args.length >= 1) {

                    BanManager.unban(sender.getName(), args[0]);

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /unban <speler>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("kick") && (sender.hasPermission("gccore.bans.kick") || sender.isOp())) {

                if (args.length >= 2) {

                    StringBuilder msg = new StringBuilder();

                    // For kick the reason starts at index 1, because there is no day count.
                    for (int i = 1; i < args.length; i++)
                        msg.append(args[i]).append(" ");

                    BanManager.kick(sender.getName(), args[0], msg.toString());

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /kick <speler> <bericht>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("history") && (sender.hasPermission("gccore.bans.history") || sender.isOp())) {

                // Exactly one argument is accepted; extra arguments show the help text instead.
                if (args.length == 1) {

                    BanManager.history(sender.getName(), args[0]);

                } else {

                    MainUtils.sendMessage(sender, "Gebruik: /history <speler>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("mute") && (sender.hasPermission("gccore.bans.mute") || sender.isOp())) {

                // Same checks and reason joining as ban, ending in BanManager.mute.
                if (args.length >= 3) {

                    if(MainUtils.isInteger(args[1])) {
                        StringBuilder msg = new StringBuilder();

                        for (int i = 2; i < args.length; i++) {
                            msg.append(args[i]).append(" ");
                        }

                        MainUtils.sendMessage(null, "Mute msg: " + msg + " verzonden naar bungee server", MessageType.DEBUG);
                        BanManager.mute(Integer.valueOf(args[1]), sender.getName(), args[0], (msg.toString()));

                    } else {
                        MainUtils.sendMessage(sender, args[1] + " is geen geldig getal", MessageType.ERROR);
                    }

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /mute <speler> <dagen (0 voor altijd)> <bericht>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("unmute") && (sender.hasPermission("gccore.bans.unmute") || sender.isOp())) {

                if (args.length >= 1) {

                    BanManager.unmute(sender.getName(), args[0]);

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /unmute <speler>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("baninfo") && (sender.hasPermission("gccore.bans.info") || sender.isOp())) {

                // Like history, this needs exactly one argument.
                if (args.length == 1) {

                    BanManager.baninfo(sender.getName(), args[0]);

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /baninfo <speler>", MessageType.HELP);
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("warn") && (sender.hasPermission("gccore.bans.warn") || sender.isOp())) {

                if (args.length >= 2) {

                    StringBuilder msg = new StringBuilder();

                    // Reason joining is the same as for kick.
                    for (int i = 1; i < args.length; i++)
                        msg.append(args[i]).append(" ");

                    BanManager.warn(sender.getName(), args[0], msg.toString());

                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /warn <speler> <bericht>", MessageType.HELP);
                }

                return true;
            }

        }

        // Reached when no branch matched, either from missing permissions or an unhandled command
        // name. Bukkit then shows the usage text from the plugin description.
        return false;
    }
}
