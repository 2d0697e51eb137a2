/*
 * Handles the resourcepack command: setting the normal and staff pack URLs, toggling the staff
 * pack for a player, and sending the normal pack to one or all online players. Both URLs start
 * from the main config and are written back to it when changed. Every send goes through sendRp,
 * which creates a ForcePlayer so the receiver is kicked unless their entry leaves forcePlayerMap
 * in time. sendRp also records in staffRpMap who currently has the staff pack.
 */
package nl.seldetix.GCCore.RPHandler;

import java.util.HashMap;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RPCommand implements CommandExecutor {

    /**
     * Read once when the class is loaded, so the main config must already be available at that
     * point.
     */
    public static String url = Main.getMainconfig().getString("TexturepackURL");
    public static String staffUrl = Main.getMainconfig().getString("StaffTexturepackURL");
    public static HashMap<Player, ForcePlayer> forcePlayerMap = new HashMap<>();
    /**
     * Holds the players whose last pack sent through this class was the staff pack. The staff
     * subcommand uses it to choose between sending the staff pack or the normal pack.
     */
    public static HashMap<Player, ForcePlayer> staffRpMap = new HashMap<>();

    /**
     * Returns null when the player has no pending ForcePlayer entry.
     */
    public static ForcePlayer findByPlayer(Player player) {
        return forcePlayerMap.get(player);
    }

    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String commandLabel, String[] args) {
        if (sender.hasPermission("gccore.resourcepack") || sender.isOp()) {
            if (args.length == 0) {
                return sendHelp(sender);
            }
            if (args[0].equalsIgnoreCase("set")) {
                if (args.length == 2) {
                    // Later sends use the new URL at once, and it is saved to the main config so
                    // the next class load reads it too.
                    url = args[1];
                    if (sender instanceof Player) {
                        sendRp((Player) sender, url, false);
                    }
                    Main.getMainconfig().set("TexturepackURL", url);
                    Main.getMainconfig().saveConfig();
                    Main.getMainconfig().reloadConfig();
                } else {
                    MainUtils.sendMessage(sender, "/resourcepack set <url>", MessageType.HELP);
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("staff")) {
                // Without gccore.staff this branch is skipped and the command falls through to the
                // later checks, ending at the help text.
                if (sender.hasPermission("gccore.staff")) {
                    if (args.length == 1) {
                        if (!(sender instanceof Player)) {
                            MainUtils.sendMessage(sender, "Dit command kan alleen door een speler gebruikt worden", MessageType.ERROR);
                            return true;
                        }
                        final Player p = (Player) sender;
                        // Toggles the pack: a player not marked as having the staff pack gets it,
                        // and a marked player is switched back to the normal pack.
                        if (!staffRpMap.containsKey(p)) {
                            sendRp(p, staffUrl, true);
                        } else {
                            sendRp(p, url, false);
                        }
                        return true;
                    } else if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("all")) {
                            // Resends the staff pack to every marked player. sendRp only adds
                            // unmarked players to staffRpMap, so the key set does not change
                            // during this loop.
                            for (Player p : staffRpMap.keySet()) {
                                sendRp(p, staffUrl, true);
                            }
                            return true;
                        } else {
                            final Player p = Bukkit.getPlayer(args[1]);
                            if (p != null) {
                                if (p.hasPermission("gccore.staff")) {
                                    if (!staffRpMap.containsKey(p)) {
                                        sendRp(p, staffUrl, true);
                                    } else {
                                        sendRp(p, url, false);
                                    }
                                } else {
                                    if(sender instanceof Player) {
                                        MainUtils.sendMessage(sender, "§7" + args[1] + " §6§ is geen stafflid. Daarom kan diegene geen staff resourcepack krijgen", MessageType.ERROR);
                                    } else {
                                        sender.sendMessage("§7" + args[1] + " §6§ is geen stafflid. Daarom kan diegene geen staff resourcepack krijgen");
                                    }
                                }
                            } else {
                                if(sender instanceof Player) {
                                    MainUtils.sendMessage(sender, "Kon speler §7" + args[1] + " §6§oniet vinden", MessageType.ERROR);
                                } else {
                                    sender.sendMessage("Kon speler §7" + args[1] + " §6§oniet vinden");
                                }
                            }
                            return true;
                        }
                    } else if (args.length == 3) {
                        // Any three-argument form other than set falls through to the later checks
                        // and ends at the help text.
                        if (args[1].equalsIgnoreCase("set")) {
                            staffUrl = args[2];
                            if (sender instanceof Player) {
                                sendRp((Player) sender, staffUrl, true);
                            }

                            Main.getMainconfig().set("StaffTexturepackURL", staffUrl);
                            Main.getMainconfig().saveConfig();
                            Main.getMainconfig().reloadConfig();
                            return true;
                        }
                    } else {
                        if(sender instanceof Player) {
                            MainUtils.sendMessage(sender, "/resourcepack staff", MessageType.HELP);
                            MainUtils.sendMessage(sender, "/resourcepack staff {all | <player>}", MessageType.HELP);
                            MainUtils.sendMessage(sender, "/resourcepack staff set <url>", MessageType.HELP);
                        } else {
                            sender.sendMessage("/resourcepack staff");
                            sender.sendMessage("/resourcepack staff {all | <player>}");
                            sender.sendMessage("/resourcepack staff set <url>");
                        }
                        return true;
                    }
                }
            }
            if (args[0].equalsIgnoreCase("sendall")) {
                // Sends to every online player, so each of them gets a new 30-second kick timer.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    sendRp(p, url, false);
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("send")) {
                if (args.length != 2) {
                    if(sender instanceof Player) {
                        MainUtils.sendMessage(sender, "/resourcepack send <player>", MessageType.HELP);
                    } else {
                        sender.sendMessage("/resourcepack send <player>");
                    }
                    return true;
                }
                final Player p = Bukkit.getPlayer(args[1]);
                if (p == null) {
                    if (sender instanceof Player) {
                        MainUtils.sendMessage(sender, "Kon speler §7" + args[1] + " §6§oniet vinden", MessageType.ERROR);
                    } else {
                        sender.sendMessage("Kon speler §7" + args[1] + " §6§oniet vinden");
                    }
                    return true;
                }

                sendRp(p, url, false);
                return true;
            }
            return sendHelp(sender);
        }
        // Returning false makes Bukkit show the command's usage message to senders without
        // permission.
        return false;
    }

    private boolean sendHelp(CommandSender sender) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            MainUtils.sendMessage(p, "/resourcepack sendall", MessageType.HELP);
            MainUtils.sendMessage(p, "/resourcepack send <player>", MessageType.HELP);
        } else {
            sender.sendMessage("/resourcepack sendall");
            sender.sendMessage("/resourcepack send <player>");
        }
        return true;
    }

    /**
     * A new ForcePlayer replaces any pending one for this player in forcePlayerMap. Sending the
     * normal pack clears the staff mark, while sending the staff pack to an already marked player
     * keeps the existing map entry.
     */
    private void sendRp(Player p, String url, boolean isStaffRp) {
        ForcePlayer fp = new ForcePlayer(p);
        if (isStaffRp && !staffRpMap.containsKey(p)) {
            staffRpMap.put(p, fp);
        } else if (!isStaffRp) {
            staffRpMap.remove(p);
        }
        fp.sendJoinRequest(url);
    }
}
