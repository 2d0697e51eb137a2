/*
 * Handles the egg-hunt command for senders with the "gccore.paasei" permission or operator status,
 * dispatching on the first argument to the EggManager held by Main. It returns false whenever no
 * branch claims the command, and Bukkit answers that with the command's usage text. That happens
 * on missing permission, an unknown subcommand, a console sender giving no arguments, or a
 * player-only subcommand sent from the console.
 */
package nl.seldetix.GCCore.EggHunt;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EggCommands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (sender.hasPermission("gccore.paasei") || sender.isOp()) {
            // With no arguments only players get the help lines; the console falls through to
            // false.
            if (args.length == 0) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    MainUtils.sendMessage(p, "/paasei register", MessageType.HELP);
                    MainUtils.sendMessage(p, "/paasei list", MessageType.HELP);
                    MainUtils.sendMessage(p, "/paasei remove", MessageType.HELP);
                    MainUtils.sendMessage(p, "/paasei remove all", MessageType.HELP);
                    return true;
                }
            } else {
                EggManager em = Main.getInstance().getEggManager();
                // A null manager means the module is off; this is checked before any subcommand so
                // none of them dereference it.
                if (em == null) {
                    MainUtils.sendMessage(sender, "De paasei module is disabled, het is nu niet mogelijk om commandso's uit te voeren", MessageType.ERROR);
                    return true;
                }
                if (args[0].equalsIgnoreCase("register")) {
                    if (sender instanceof Player) {
                        em.registerEgg((Player) sender);
                        return true;
                    }
                }
                if (args[0].equalsIgnoreCase("list")) {
                        // A bare "list" prints every registered location. With extra arguments a
                        // player instead gets their own found-egg count, and that path does not
                        // return true, so it ends at the final false.
                        if (args.length == 1) {
                            for (Location l : Main.getInstance().getEggManager().getEggs()) {
                                sender.sendMessage(MainUtils.locationToReadableString(l));
                            }
                            return true;
                        } else if (sender instanceof Player) {
                            sender.sendMessage(em.getPlayerEggCount((Player) sender) + "");
                        }
                }
                if (args[0].equalsIgnoreCase("remove")) {
                    if (sender instanceof Player) {
                        if (args.length == 1) {
                            em.removeEgg((Player) sender);
                            return true;
                        } else if (args.length == 2) {
                            if (args[1].equalsIgnoreCase("all")) {
                                // "remove all" acts only for one hard-coded sender name; anyone
                                // else gets true with no message and nothing removed.
                                if (!sender.getName().equals("ExampleAdmin01")) {
                                    return true;
                                }
                                em.removeEggs((Player) sender);
                                return true;
                            }
                        }
                    }
                }
                if (args[0].equalsIgnoreCase("count")) {
                    // Lacking the ranking permission still returns true, so the sender sees
                    // neither usage text nor a result.
                    if (sender.hasPermission("gccore.paasei.ranking")) {
                        em.countPlayerEggs(sender);
                    }
                    return true;
                }
                if (args[0].equalsIgnoreCase("total")) {

                    // Reports the size of the manager's in-memory list, not the count stored in
                    // the eggs file.
                    MainUtils.sendMessage(sender, "Totale hoeveelheid geregistreerde eieren: " + em.getEggs().size(), MessageType.PAASEI);
                    return true;
                }
            }
        }
        return false;
    }
}
