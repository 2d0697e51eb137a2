/*
 * Routes every command given to this executor to its handler, checking the sender's permissions
 * first. The help and afk commands answer anyone with a fixed text. Every other command needs
 * gccore.general.use or operator status. It then needs its own gccore.general.* permission, which
 * operators bypass in every branch except reload. Most branches pass the sender and arguments to a
 * static method on a command class and return that method's result. The help page listing,
 * workbench, seen and broadcast commands are handled inline. Any case that matches no branch ends
 * in false, so Bukkit shows the command's usage text.
 */
package nl.seldetix.GCCore.Core;

import java.util.ArrayList;
import java.util.Map;

import nl.seldetix.GCCore.Bungee.GeneralSender;
import nl.seldetix.GCCore.Core.Commands.DebugCommand;
import nl.seldetix.GCCore.Core.Commands.EcoCommand;
import nl.seldetix.GCCore.Core.Commands.FeedCommand;
import nl.seldetix.GCCore.Core.Commands.FlyCommand;
import nl.seldetix.GCCore.Core.Commands.GamemodeCommands;
import nl.seldetix.GCCore.Core.Commands.GiveCommand;
import nl.seldetix.GCCore.Core.Commands.HealCommand;
import nl.seldetix.GCCore.Core.Commands.HomeCommand;
import nl.seldetix.GCCore.Core.Commands.InvseeCommand;
import nl.seldetix.GCCore.Core.Commands.LoreCommand;
import nl.seldetix.GCCore.Core.Commands.PingCommand;
import nl.seldetix.GCCore.Core.Commands.ReloadConfigCommand;
import nl.seldetix.GCCore.Core.Commands.RenameCommand;
import nl.seldetix.GCCore.Core.Commands.SpeedCommand;
import nl.seldetix.GCCore.Core.Commands.StatusCommand;
import nl.seldetix.GCCore.Core.Commands.TimeCommand;
import nl.seldetix.GCCore.Core.Commands.TopCommand;
import nl.seldetix.GCCore.Core.Commands.VanishCommand;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.NotNull;

/**
 * Dispatches on cmd.getName(), so one instance can serve many commands. Each if-block either
 * returns or falls through to the next name check.
 */
public class GeneralCommands implements CommandExecutor {

    /**
     * Number of commands from the plugin description shown on each /gccore help page. It is also
     * the divisor for the page count.
     */
    private static final int CMDS_PER_PAGE = 3;

    /**
     * The checks run top to bottom. help and afk come before the permission gate, so they work for
     * senders without any gccore permission.
     */
    public boolean onCommand(CommandSender sender, Command cmd, @NotNull String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("help")) {
            // Sent as one message containing line breaks. It always returns true, whether the
            // sender is a player or the console.
            sender.sendMessage("§7          -=[§cSeldeTix Help pagina§7]=-\n" +
                    "§6Op de server gebruiken we een aantal functies waar je wellicht wat hulp bij nodig hebt.\n" +
                    "Om een aantal daarvan uit te leggen, is Handleiding Harry bij de ingang beschikbaar.\n" +
                    "Daar zijn diverse handleidingen verkrijgbaar voor verschillende functionaliteiten.\n" +
                    "Kom je er dan nog steeds niet uit? Neem dan contact op met een van onze staff leden");
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("afk")) {
            MainUtils.sendMessage(sender, "Dit command is niet in gebruik, je gaat vanzelf AFK.", MessageType.INFO);
            return true;
        }

        // A sender who has neither gccore.general.use nor operator status skips every branch below
        // and reaches return false.
        if (sender.hasPermission("gccore.general.use") || sender.isOp()) {
            // The args.length > 0 guard keeps args[0] from being read on a bare /gccore, which
            // falls through to false.
            if (cmd.getName().equalsIgnoreCase("gccore") && args.length > 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    if (sender.hasPermission("gccore.general.help") || sender.isOp()) {
                        PluginDescriptionFile desc = Main.getInstance().getDescription();
                        Map<String, Map<String, Object>> cmds = desc.getCommands();
                        // Integer ceiling of size / CMDS_PER_PAGE. With 7 commands this gives (6 /
                        // 3) + 1 = 3 pages, and with 6 commands (5 / 3) + 1 = 2. With 0 commands,
                        // Java's truncating division gives -1 / 3 = 0, so the result is still 1
                        // page.
                        long cmdpages = ((cmds.size() - 1) / CMDS_PER_PAGE) + 1;
                        int pageselect = 1;
                        // The page is clamped into range. A number above the page count selects
                        // the last page, so 5 with 3 pages gives 3. Zero, negatives, non-integers
                        // or extra arguments leave page 1.
                        if (args.length == 2 && MainUtils.isInteger(args[1])) {
                            int argint = Integer.parseInt(args[1]);
                            if (argint > cmdpages) {
                                pageselect = (int) cmdpages;
                            } else if (argint >= 1) {
                                pageselect = argint;
                            }
                        }
                        sender.sendMessage("§c---------- [GCCore Commands Page " + pageselect + "§c/" + cmdpages + "§c] ----------");
                        sender.sendMessage("");
                        // Copies the keys into a list for index access, so page contents follow
                        // the description map's key iteration order.
                        ArrayList<String> cmdList = new ArrayList<>(cmds.keySet());
                        // Indices run from (page - 1) * 3 up to page * 3, exclusive. For page 3 of
                        // 7 commands that is 6..8, and the break after 6 shows only one entry.
                        for (int i = (pageselect - 1) * CMDS_PER_PAGE; i < pageselect * CMDS_PER_PAGE; i++) {
                            if (i >= cmds.size()) break;
                            String cmdstr = cmdList.get(i);
                            MainUtils.sendMessage(sender, "§7/" + cmdstr + " §o" + cmds.get(cmdstr).get("description"), MessageType.INFO);
                        }
                        // The "more" hint appears only while a later page exists. The last page
                        // ends with a blank line instead.
                        if (pageselect < cmdpages) {
                            sender.sendMessage("§cTyp '/gccore help " + (pageselect + 1) + "§c' om meer te zien...");
                        } else {
                            sender.sendMessage("");
                        }
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // This branch checks only gccore.general.reload, with no operator fallback.
                    // Without that permission it falls through and the method ends in false.
                    if (sender.hasPermission("gccore.general.reload")) {
                        return ReloadConfigCommand.reloadConfigCommand(sender);
                    }
                }
            }

            // Matched with equals, so the name comparison here is case-sensitive, unlike the other
            // branches.
            if (cmd.getName().equals("eco")) {
                if (sender.hasPermission("gccore.general.eco") || sender.isOp()) {
                    return EcoCommand.ecoCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("debug")) {
                if (sender.hasPermission("gccore.general.debug") || sender.isOp()) {
                    return DebugCommand.debugCommand(sender);
                }
            }

            if (cmd.getName().equalsIgnoreCase("ping")) {
                if (sender.hasPermission("gccore.general.ping") || sender.isOp()) {
                    return PingCommand.pingCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("vanish")) {
                if (sender.hasPermission("gccore.general.vanish") || sender.isOp()) {
                    return VanishCommand.vanishCommand(sender);
                }
            }

            if (cmd.getName().equalsIgnoreCase("gm")) {
                if (sender.hasPermission("gccore.general.gm") || sender.isOp()) {
                    return GamemodeCommands.gamemodeCommand(sender, args);
                }
            }
            // With no arguments, a player sender targets itself. With one argument,
            // Bukkit.getPlayer(args[0]) is passed as it is, even when no online player matches. A
            // console sender with no arguments, or any call with two or more arguments, falls
            // through to false. The gms, gma and gmsp branches below follow the same pattern.
            if (cmd.getName().equalsIgnoreCase("gmc")) {
                if (sender.hasPermission("gccore.general.gm") || sender.isOp()) {
                    if (args.length == 0 && sender instanceof Player) return GamemodeCommands.creativeGamemodeCommand(sender, (Player) sender);
                    else if (args.length == 1) return GamemodeCommands.creativeGamemodeCommand(sender, Bukkit.getPlayer(args[0]));
                }
            }
            if (cmd.getName().equalsIgnoreCase("gms")) {
                if (sender.hasPermission("gccore.general.gm") || sender.isOp()) {
                    if (args.length == 0 && sender instanceof Player) return GamemodeCommands.survivalGamemodeCommand(sender, (Player) sender);
                    else if (args.length == 1) return GamemodeCommands.survivalGamemodeCommand(sender, Bukkit.getPlayer(args[0]));
                }
            }
            if (cmd.getName().equalsIgnoreCase("gma")) {
                if (sender.hasPermission("gccore.general.gm") || sender.isOp()) {
                    if (args.length == 0 && sender instanceof Player) return GamemodeCommands.adventureGamemodeCommand(sender, (Player) sender);
                    else if (args.length == 1) return GamemodeCommands.adventureGamemodeCommand(sender, Bukkit.getPlayer(args[0]));
                }
            }
            if (cmd.getName().equalsIgnoreCase("gmsp")) {
                if (sender.hasPermission("gccore.general.gm") || sender.isOp()) {
                    if (args.length == 0 && sender instanceof Player) return GamemodeCommands.spectatorGamemodeCommand(sender, (Player) sender);
                    else if (args.length == 1) return GamemodeCommands.spectatorGamemodeCommand(sender, Bukkit.getPlayer(args[0]));
                }
            }

            if (cmd.getName().equalsIgnoreCase("status")) {
                if (sender.hasPermission("gccore.general.status") || sender.isOp()) {
                    return StatusCommand.statusCommand(sender);
                }
            }

            if (cmd.getName().equalsIgnoreCase("speed")) {
                if (sender.hasPermission("gccore.general.speed") || sender.isOp()) {
                    return SpeedCommand.speedCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("time")) {
                if (sender.hasPermission("gccore.general.time") || sender.isOp()) {
                    return TimeCommand.timeCommand(sender, args);
                }
            }

            // openWorkbench(null, true) uses the player's own location and opens the crafting view
            // without needing a real workbench block. Console senders fall through to false.
            if (cmd.getName().equalsIgnoreCase("workbench")) {
                if (sender.hasPermission("gccore.general.workbench") || sender.isOp()) {
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.openWorkbench(null, true);
                        return true;
                    }
                }
            }

            if (cmd.getName().equalsIgnoreCase("feed")) {
                if (sender.hasPermission("gccore.general.feed") || sender.isOp()) {
                    return FeedCommand.feedCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("heal")) {
                if (sender.hasPermission("gccore.general.heal") || sender.isOp()) {
                    return HealCommand.healCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("invsee")) {
                if (sender.hasPermission("gccore.general.invsee") || sender.isOp()) {
                    return InvseeCommand.invseeCommand(sender, args);
                }
            }

            // One argument passes the sender's name and the target name to
            // GeneralSender.requestSeen, and this branch sends no reply itself. No arguments
            // prints the usage. Two or more arguments fall through to false.
            if (cmd.getName().equalsIgnoreCase("seen")) {
                if (sender.hasPermission("gccore.general.seen") || sender.isOp()) {
                    if (args.length == 1) {
                        GeneralSender.requestSeen(sender.getName(), args[0]);
                        return true;
                    } else if(args.length == 0) {
                        MainUtils.sendMessage(sender, "Gebruik: /seen <speler>", MessageType.HELP);
                        return true;
                    }
                }
            }

            if (cmd.getName().equalsIgnoreCase("home")) {
                if (sender.hasPermission("gccore.general.home") || sender.isOp()) {
                    return HomeCommand.homeCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("rename")) {
                if (sender.hasPermission("gccore.general.rename") || sender.isOp()) {
                    return RenameCommand.renameCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("lore")) {
                if (sender.hasPermission("gccore.general.lore") || sender.isOp()) {
                    return LoreCommand.loreCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("broadcast")) {
                if (sender.hasPermission("gccore.general.broadcast") || sender.isOp()) {
                    // All arguments are joined with single spaces and '&' colour codes are
                    // translated. For example, ["&aHallo", "allemaal"] becomes "§aHallo allemaal".
                    // The result goes to each player online on this server through MainUtils, not
                    // through the network channel.
                    if(args.length == 0) {
                        MainUtils.sendMessage(sender, "Gebruik: /broadcast <bericht>", MessageType.HELP);
                        return true;
                    }
                    StringBuilder msg = new StringBuilder();
                    for (int i = 0; i < args.length; i++) {
                        String s = args[i];
                        if (i == 0) {
                            msg.append(s);
                        } else {
                            msg.append(" ").append(s);
                        }
                    }
                    for(Player p : Bukkit.getOnlinePlayers()) {
                        MainUtils.sendMessage(p, ChatColor.translateAlternateColorCodes('&', msg.toString()), MessageType.MAIN);
                    }
                    return true;
                }
            }

            if (cmd.getName().equalsIgnoreCase("top")) {
                if (sender.hasPermission("gccore.general.top") || sender.isOp()) {
                    return TopCommand.topCommand(sender);
                }
            }

            if (cmd.getName().equalsIgnoreCase("fly")) {
                if (sender.hasPermission("gccore.general.fly") || sender.isOp()) {
                    return FlyCommand.flyCommand(sender, args);
                }
            }

            if (cmd.getName().equalsIgnoreCase("give")) {
                if (sender.hasPermission("gccore.general.give") || sender.isOp()) {
                    return GiveCommand.giveCommand(sender, args);
                }
            }
        }

        // Reached when the sender lacks a required permission, when the name matches no branch, or
        // when a branch's argument checks fail.
        return false;
    }
}
