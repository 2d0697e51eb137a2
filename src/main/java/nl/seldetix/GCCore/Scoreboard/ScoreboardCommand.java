/*
 * Handles the scoreboard command. After a permission check it looks up the named online player and
 * asks ScoreboardHandler to refresh that player's sidebar with the current online count, then
 * tells the sender whether the refresh worked.
 */
package nl.seldetix.GCCore.Scoreboard;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ScoreboardCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String commandLabel, String[] args) {
        // Returning false here, before the command name is even checked, makes Bukkit show the
        // command's usage text to senders without the permission.
        if (!sender.hasPermission("gccore.scoreboard")) { return false; }

        if (cmd.getName().equalsIgnoreCase("scoreboard")) {

            if (args.length < 1) {
                MainUtils.sendMessage(sender, "Gebruik: /sb <speler>", MessageType.HELP);
                return true;
            }

            // Bukkit.getPlayer only finds players who are online, so an offline name gets the
            // not-found message.
            Player p = Bukkit.getPlayer(args[0]);
            if (p == null) {
                MainUtils.sendMessage(sender, "Speler niet gevonden", MessageType.ERROR);
                return true;
            }

                // The two-argument update also reads the egg count when the egg hunt is enabled; a
                // false result means a scoreboard team was missing and a warning was logged.
                if (ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size())) {
                    MainUtils.sendMessage(sender, "Het scoreboard van " + args[0] + " is succesvol geüpdate", MessageType.INFO);
                } else {
                    MainUtils.sendMessage(sender, "Het scoreboard van " + args[0] + " kon niet geüpdate worden", MessageType.ERROR);
                }
            }
        return true;
    }
}
