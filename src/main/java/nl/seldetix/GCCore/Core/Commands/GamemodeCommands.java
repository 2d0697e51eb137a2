/*
 * Handles the /gm command. gamemodeCommand checks the argument count and picks the target, either
 * the named player or the sender itself. It maps a mode name or digit to a GameMode and hands off
 * to one of four thin wrappers. Each wrapper calls setGamemode, which reports a missing target,
 * applies the mode, reads it back to detect a refusal and then informs sender and target. Every
 * path returns true, including errors, which are reported through their own messages.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GamemodeCommands {

    // /gm <survival|creative|adventure|spectator of 0-3> [speler]
    public static boolean gamemodeCommand(CommandSender sender, String[] args) {
        // A console sender must name a player, because with one argument the sender itself is cast
        // to Player below.
        if (args.length == 0 || args.length > 2 || args.length == 1 && !(sender instanceof Player)) {
            MainUtils.sendMessage(sender, "Gebruik: /gm <gamemode> [speler]", MessageType.HELP);
            return true;
        }
        // Bukkit.getPlayer gives null for a name with no online match; setGamemode turns that into
        // an error message.
        Player target = args.length == 2 ? Bukkit.getPlayer(args[1]) : (Player) sender;
        // Lower-casing lets any capitalisation match, and the digits follow the numbering 0
        // survival to 3 spectator.
        switch (args[0].toLowerCase()) {
            case "survival", "0" -> { return survivalGamemodeCommand(sender, target); }
            case "creative", "1" -> { return creativeGamemodeCommand(sender, target); }
            case "adventure", "2" -> { return adventureGamemodeCommand(sender, target); }
            case "spectator", "3" -> { return spectatorGamemodeCommand(sender, target); }
            default -> {
                MainUtils.sendMessage(sender, args[0] + " is geen geldige gamemode", MessageType.ERROR);
                return true;
            }
        }
    }

    public static boolean creativeGamemodeCommand(CommandSender sender, Player target) {
        return setGamemode(sender, target, GameMode.CREATIVE);
    }

    public static boolean survivalGamemodeCommand(CommandSender sender, Player target) {
        return setGamemode(sender, target, GameMode.SURVIVAL);
    }

    public static boolean adventureGamemodeCommand(CommandSender sender, Player target) {
        return setGamemode(sender, target, GameMode.ADVENTURE);
    }

    public static boolean spectatorGamemodeCommand(CommandSender sender, Player target) {
        return setGamemode(sender, target, GameMode.SPECTATOR);
    }

    private static boolean setGamemode(CommandSender sender, Player target, GameMode gameMode) {
        if (target == null) {
            MainUtils.sendMessage(sender, "Kon speler niet vinden", MessageType.ERROR);
            return true;
        }
        String mode = gameMode.name().toLowerCase();
        target.setGameMode(gameMode);
        // Player mode may refuse other game modes
        if (target.getGameMode() != gameMode) {
            MainUtils.sendMessage(sender, "De gamemode van: " + target.getName() + " kon niet naar " + mode + " gezet worden", MessageType.ERROR);
            return true;
        }
        // This is a reference comparison, so a player who targets themselves gets only the message
        // below, not both.
        if (sender != target) {
            MainUtils.sendMessage(sender, "De gamemode van: " + target.getName() + " is naar " + mode + " gezet", MessageType.INFO);
        }
        MainUtils.sendMessage(target, "Je gamemode is naar " + mode + " gezet", MessageType.INFO);
        return true;
    }
}
