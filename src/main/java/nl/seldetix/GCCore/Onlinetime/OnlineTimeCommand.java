/*
 * Answers a command that reports how long a player has been online, either the sender or a named
 * player, as days, hours and minutes. A named player is looked up online first and otherwise
 * through the saved name-to-UUID mapping. onlinetimeBuilder reads the stored minute total from
 * their player config and formats it with color codes and Dutch singular or plural unit words.
 */
package nl.seldetix.GCCore.Onlinetime;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import nl.seldetix.GCCore.ConfigManager.Config;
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

public class OnlineTimeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String commandLabel, String[] args) {
        // Both forms need this permission or operator status. Without it nothing is sent, and the
        // method still returns true, so Bukkit shows no usage line.
        if (sender.hasPermission("gccore.onlinetime") || sender.isOp()) {
            if (args.length == 0) {
                // A console sender with no arguments gets no reply, since it has no UUID of its
                // own.
                if (sender instanceof Player) {
                    MainUtils.sendMessage(sender, "Je bent: "+ onlinetimeBuilder(((Player) sender).getUniqueId()) +" online", MessageType.INFO);
                    return true;
                }
            } else if (args.length == 1) {
                if (sender.hasPermission("gccore.onlinetime.others") || sender.isOp()) {
                    UUID uuid = null;
                    try {
                        // Bukkit.getPlayer returns null for a name that is not online, so
                        // getUniqueId throws and the catch branch falls back to the saved name
                        // mapping.
                        uuid = Bukkit.getPlayer(args[0]).getUniqueId();
                    } catch (NullPointerException e) {
                        MainUtils.sendMessage(sender, "Speler " + args[0] + " is offline", MessageType.DEBUG);
                        uuid = PlayerData.resolveUUIDFromPlayerName(args[0]);
                    }

                    if (uuid != null) {
                        MainUtils.sendMessage(sender, "Speler: "+args[0]+" is "+onlinetimeBuilder(uuid)+" online", MessageType.INFO);
                        return true;
                    } else {
                        MainUtils.sendMessage(sender, "Speler "+args[0]+" is niet gevonden", MessageType.ERROR);
                        return true;
                    }
                }
            }
        }
        return true;
    }

    private String onlinetimeBuilder(UUID uuid) {
        // An offline player is not in the cache: read their saved file
        Config playerConfig = Main.getInstance().getConfigCache().containsConfig(uuid) ? PlayerData.getPlayerConfig(uuid)
                : Main.getInstance().getManager().getNewConfig("players/" + uuid + ".yml");
        // The stored value is a count of whole minutes.
        long mins = playerConfig.getInt("OnlineTime");

        // Peels off whole days, then whole hours from what remains. For 1500 minutes this gives 1
        // day (1440), 1 hour (60) and 0 minutes, shown as "1 dag, 1 uur, en 0 minuten".
        long days = TimeUnit.MINUTES.toDays(mins);
        mins -= TimeUnit.DAYS.toMinutes(days);
        long hours = TimeUnit.MINUTES.toHours(mins);
        mins -= TimeUnit.HOURS.toMinutes(hours);
        long minutes = TimeUnit.MINUTES.toMinutes(mins);
        String min;
        String uren;
        String dag;
        // Only an exact count of 1 takes the singular word, so 0 uses the plural.
        if (minutes == 1) {
            min = "minuut";
        } else {
            min = "minuten";
        }
        if (hours == 1) {
            uren = "uur";
        } else {
            uren = "uren";
        }
        if (days == 1) {
            dag = "dag";
        } else {
            dag = "dagen";
        }
        return "§7"+days+" §6§o"+dag+", §7"+hours+" §6§o"+uren+", en §7"+minutes+" §6§o"+min;
    }
}
