/*
 * Handles the gcentree command and its aliases for players who hold the entree permission: it
 * prints help or the plugin version, toggles villager registration mode, and registers or
 * unregisters the fence gate the player stands in. Registration mode is only a metadata tag on the
 * player. The villager click listener reads that tag and clears it, so the two classes depend on
 * the same key. Fence handling goes through the shared Enter instance, which also decides at move
 * time whether a gate is a general entrance or one bound to a name.
 */
package nl.seldetix.GCCore.Entree.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Fundamentals.Enter;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Main;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.NotNull;

public class EntreeCommands implements CommandExecutor {

    /**
     * Fence registry shared with the move listener, so a gate added or removed here takes effect
     * on the next step a player makes.
     */
    private final Enter enter;

    public EntreeCommands(Enter enter) {
        this.enter = enter;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, String arg, String[] args) {
        if (arg.equalsIgnoreCase("gcentree") || arg.equalsIgnoreCase("gce") || arg.equalsIgnoreCase("gcen")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                if (p.hasPermission(FeedbackManager.getEntreeCommandPermission())) {
                    if (args.length == 0) { // send help
                        EntreeCommandHandlers.sendHelp(p);
                    } else { // action based commands
                        if (args[0].equalsIgnoreCase("help")) { // send help menu
                            EntreeCommandHandlers.sendHelp(p);
                        } else if (args[0].equalsIgnoreCase("version")) { // send version
                            PluginDescriptionFile pdf = Main.getInstance().getDescription();
                            String version = pdf.getVersion();

                            p.sendMessage(ChatColor.YELLOW + "GCEntree version v" + version);
                        } else if (args[0].equalsIgnoreCase("reg")) { // toggle kassa registration mode
                            // The tag lives only as player metadata and is the flag the villager
                            // click listener looks for; running "reg" a second time before
                            // clicking removes it again.
                            if (!p.hasMetadata("gcentree_edit")) { // add edit tag to player
                                p.setMetadata("gcentree_edit", new FixedMetadataValue(Main.getInstance(), "editing"));
                                MainUtils.sendMessage(p, "Selecteer de villager door te klikken", MessageType.ENTREE);
                            } else { // remove edit tag
                                p.removeMetadata("gcentree_edit", Main.getInstance());
                                MainUtils.sendMessage(p, "Kassa registratie afgebroken", MessageType.ENTREE);
                            }
                        } else if (args[0].equalsIgnoreCase("fence")) {
                            // The gate has to be the block at the player's feet, so the player
                            // must stand inside the open gate when running the command.
                            Block fenceblock = p.getLocation().getBlock();

                            if (enter.isFence(fenceblock)) { // we moeten wel op een vence staan icm gcen fence
                                // Without a name the gate is a general entrance. With one, args[1]
                                // is stored as the gate's value, and the move listener then admits
                                // only keys whose name equals it.
                                if (args.length == 1) { // general entree fence
                                    if (enter.isRegisteredFence(fenceblock)) {
                                        enter.removeFence(fenceblock);
                                        MainUtils.sendMessage(p, "Fencegate verwijderd", MessageType.ENTREE);
                                    } else {
                                        enter.saveFence(fenceblock);
                                        MainUtils.sendMessage(p, "Fencegate toegevoegd", MessageType.ENTREE);
                                    }
                                } else { // ja args
                                    // An already registered gate is removed whether or not the
                                    // name matches, so the same command toggles the gate, as with
                                    // no argument.
                                    if (enter.isRegisteredFence(fenceblock)) { // remove fence
                                        enter.removeFence(fenceblock, args[1]);
                                        MainUtils.sendMessage(p, "Fencegate voor: " + args[1] + " verwijderd", MessageType.ENTREE);
                                    } else { // add fence
                                        enter.saveFence(fenceblock, args[1]);
                                        MainUtils.sendMessage(p, "Fencegate voor: " + args[1] + " toegevoegd", MessageType.ENTREE);
                                    }
                                }
                            } else {
                                MainUtils.sendMessage(p, "Ga bij een fencegate staan om er een te registreren", MessageType.ERROR);
                            }
                        }
                    }
                } else { // no perms
                    p.sendMessage(FeedbackManager.getNoPermission());
                }
            } else {
                sender.sendMessage("GCEntree kan alleen door een speler gebruikt worden.");
            }
        }

        return true;
    }
}
