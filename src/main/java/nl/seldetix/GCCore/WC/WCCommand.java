/*
 * Handles the wc command while WCEnabled is on. Players with permission can arm a register or
 * remove action for a WC or door through WCRegisterEvents, and can set or read a player's WC level
 * through PlayerManager. Any player who runs it first sees their own WC bar on the action bar.
 * With the option off, or for an unknown subcommand, it returns false.
 */
package nl.seldetix.GCCore.WC;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class WCCommand implements CommandExecutor {

    /**
     * Receives the add and remove requests; per the help messages sent, the actual change happens
     * when the player next clicks a WC or door.
     */
    private final WCRegisterEvents wcRegisterEvents;
    private final PlayerManager playerManager;

    public WCCommand(WCRegisterEvents wcRegisterEvents, PlayerManager playerManager) {
        this.wcRegisterEvents = wcRegisterEvents;
        this.playerManager = playerManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String commandLabel, String[] args) {

        if (Main.getMainconfig().getBoolean("WCEnabled")) {
            if (!(sender instanceof Player)) {
                MainUtils.sendMessage(sender, "Dit command kan alleen door een speler gebruikt worden", MessageType.ERROR);
                return true;
            }
            Player p = (Player) sender;

            // This is sent before the permission check, so any player can view their own bar this
            // way.
            MainUtils.sendActionBar(p, playerManager.getActionBarMSG(p));

            // Checks if the player has permission or is op.
            if (!(p.hasPermission("gccore.wc") || p.isOp())) { return false; }

            // Fewer than two arguments shows the help list, so the code below can read args[1]
            // without a bounds check.
            if (args.length <= 1) {
                sender.sendMessage("§7----------");
                MainUtils.sendMessage(sender, "/wc add wc", MessageType.HELP);
                MainUtils.sendMessage(sender, "/wc add door", MessageType.HELP);
                MainUtils.sendMessage(sender, "/wc remove wc", MessageType.HELP);
                MainUtils.sendMessage(sender, "/wc remove door", MessageType.HELP);
                MainUtils.sendMessage(sender, "/wc setlevel [Player] <level>", MessageType.HELP);
                MainUtils.sendMessage(sender, "/wc getlevel <Player>", MessageType.HELP);
                sender.sendMessage("§7----------");
                return true;
            }

            // For add or remove followed by a word other than wc or door, control falls through to
            // the final return false.
            if (args[0].equalsIgnoreCase("add")) {

                if (args[1].equalsIgnoreCase("wc")) {
                    wcRegisterEvents.putWc(p);
                    MainUtils.sendMessage(sender, "Klik op een wc om deze te registreren", MessageType.HELP);
                    return true;

                } else if (args[1].equalsIgnoreCase("door")) {
                    wcRegisterEvents.putDoor(p);
                    MainUtils.sendMessage(sender, "Klik eerst op een wc waar je de deur aan wilt linken", MessageType.HELP);
                    MainUtils.sendMessage(sender, "Klik vervolgens op een deur om deze aan de wc te linken", MessageType.HELP);
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("remove")) {

                if (args[1].equalsIgnoreCase("wc")) {
                    wcRegisterEvents.removeWc(p);
                    MainUtils.sendMessage(sender, "Klik op een wc om deze te verwijderen", MessageType.HELP);
                    return true;

                } else if (args[1].equalsIgnoreCase("door")) {
                    wcRegisterEvents.removeDoor(p);
                    MainUtils.sendMessage(sender, "Klik op een deur om deze te verwijderen van een wc", MessageType.HELP);
                    MainUtils.sendMessage(sender, "Enkel de deur wordt verwijderd. De wc blijft regegistreerd", MessageType.HELP);
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("setlevel")) {

                int newLevel = 0;
                Player target = p;

                // With exactly two arguments the level applies to the sender. With three or more,
                // args[1] is the target name and args[2] the level. Values above 40 are clipped,
                // so 55 becomes 40.
                if (args.length == 2) {
                    if (MainUtils.isInteger(args[1])) {
                        newLevel = Math.min(Integer.parseInt(args[1]), 40);

                    } else {
                        MainUtils.sendMessage(sender, "Je hebt geen geldige waarde ingevuld", MessageType.ERROR);
                        return true;
                    }
                } else {
                    if (MainUtils.isInteger(args[2])) {
                        newLevel = Math.min(Integer.parseInt(args[2]), 40);

                    } else {
                        MainUtils.sendMessage(sender, "Je hebt geen geldige waarde ingevuld", MessageType.ERROR);
                        return true;
                    }

                    // The number is checked before the name is looked up, so a bad number is
                    // reported even when the name is also wrong.
                    target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        MainUtils.sendMessage(sender, args[1] + "is geen geldige speler", MessageType.ERROR);
                        return true;
                    }
                }

                // Negative numbers get past the integer check but are refused here; 0 is accepted.
                if (newLevel >= 0) {
                    playerManager.setWCLevel(PlayerData.getPlayerConfig(target), newLevel);
                    MainUtils.sendActionBar(target, playerManager.getActionBarMSG(target));
                    MainUtils.sendMessage(sender, "Je hebt het WC Level van " + target.getName() + "gezet naar: " + newLevel, MessageType.HELP);
                } else {
                    MainUtils.sendMessage(sender, "Denk nu eens na, een level onder 0... Serieus?", MessageType.ERROR);
                }
                return true;

            } else if (args[0].equalsIgnoreCase("getlevel")) {

                // Prints -1 when the target has no WC level stored.
                Player target = Bukkit.getPlayer(args[1]);
                if (target != null) {
                    int level = playerManager.getWCLevel(PlayerData.getPlayerConfig(target));

                    MainUtils.sendMessage(sender, "Het wc level van " + target.getName() + " is: " + level, MessageType.INFO);
                } else {
                    MainUtils.sendMessage(sender, args[1] + "is geen geldige speler", MessageType.ERROR);
                }

                return true;
            }

        }
        // Reached when WCEnabled is off or the subcommand is not recognised; returning false makes
        // Bukkit show the command's usage text.
        return false;
    }
}
