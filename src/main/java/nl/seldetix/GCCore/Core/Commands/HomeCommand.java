/*
 * Lets a player create named homes, list them and teleport to them. Each home is stored under
 * "Home.<uuid>.<name>" in the player-info config, as a "x:y:z" loc string plus pitch, yaw and
 * world. Setting a home writes all four keys and saves the config. Teleporting reads the same keys
 * back and builds a Location from them.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class HomeCommand {
    /**
     * Returns false only for non-player senders; all player input is handled, and unknown forms
     * get the usage message.
     */
    public static boolean homeCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length >= 1) {
                if (args.length == 1) {
                    // "listhomes" is checked before the home lookup, so a home with that name
                    // cannot be reached by teleport.
                    if (args[0].equalsIgnoreCase("listhomes")) {
                        MainUtils.sendMessage(sender, "Jouw homes:", MessageType.INFO);
                        ConfigurationSection homes = Main.getPlayerInfo().getConfigurationSection("Home." + p.getUniqueId());
                        // Players without any home have no section
                        if (homes != null) {
                            for (String s : homes.getKeys(false)) {
                                MainUtils.sendMessage(sender, "Home: " + s, MessageType.INFO);
                            }
                        }
                        return true;
                    }
                    // Any other single argument is a home name, and whether its .loc key exists
                    // decides between teleporting and an error.
                    if (Main.getPlayerInfo().contains("Home." + p.getUniqueId() + "." + args[0] + ".loc")) {
                        // The string is split into the three parts written by set, e.g.
                        // "10.5:64.0:-3.2" gives x 10.5, y 64.0 and z -3.2.
                        String[] xyz = Main.getPlayerInfo().getString("Home." + p.getUniqueId() + "." + args[0] + ".loc").split(":");
                        // Yaw and pitch are saved as floats but read here with getInt.
                        int yaw = Main.getPlayerInfo().getInt("Home." + p.getUniqueId() + "." + args[0] + ".yaw");
                        int pitch = Main.getPlayerInfo().getInt("Home." + p.getUniqueId() + "." + args[0] + ".pitch");
                        // Homes saved before their world was kept are in the player's current world
                        String world = Main.getPlayerInfo().getString("Home." + p.getUniqueId() + "." + args[0] + ".world");
                        // The coordinates are parsed as floats and widened into the double-based
                        // Location.
                        p.teleport(new Location(world == null ? p.getWorld() : Bukkit.getWorld(world), Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]), yaw, pitch));
                        MainUtils.sendMessage(sender, "Je bent geteleporteerd naar home: " + args[0], MessageType.INFO);
                        return true;
                    } else {
                        MainUtils.sendMessage(sender, "Home: " + args[0] + " bestaat niet", MessageType.ERROR);
                        return true;
                    }

                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("set")) {
                        // Existing homes are never overwritten; a name already in use only
                        // produces an error.
                        if (!Main.getPlayerInfo().contains("Home." + p.getUniqueId() + "." + args[1] + ".loc")) {
                            Main.getPlayerInfo().set("Home." + p.getUniqueId() + "." + args[1] + ".loc",
                                    p.getLocation().getX() + ":" + p.getLocation().getY() + ":" + p.getLocation().getZ());
                            Main.getPlayerInfo().set("Home." + p.getUniqueId() + "." + args[1] + ".pitch", p.getLocation().getPitch());
                            Main.getPlayerInfo().set("Home." + p.getUniqueId() + "." + args[1] + ".yaw", p.getLocation().getYaw());
                            Main.getPlayerInfo().set("Home." + p.getUniqueId() + "." + args[1] + ".world", p.getWorld().getName());
                            // Saved once, after all four keys are set.
                            Main.getPlayerInfo().saveConfig();
                            MainUtils.sendMessage(sender, "Home: " + args[1] + " is aangemaakt", MessageType.INFO);
                        } else {
                            MainUtils.sendMessage(sender, "Home: " + args[1] + " bestaat al", MessageType.ERROR);
                        }
                        return true;
                    }
                    // Reached for two arguments whose first is not "set".
                    MainUtils.sendMessage(sender, "Gebruik: /home (set) <naam>", MessageType.HELP);
                    return true;
                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /home (set) <naam>", MessageType.HELP);
                    return true;
                }
            } else {
                MainUtils.sendMessage(sender, "Gebruik: /home (set) <naam>", MessageType.HELP);
                return true;
            }
        }
        return false;
    }
}
