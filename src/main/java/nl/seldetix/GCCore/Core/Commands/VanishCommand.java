/*
 * Toggles whether a player is hidden from everyone online. Hidden players are tracked in one
 * static list and shown a shared boss bar while hidden. The list and the bar are exposed through
 * getters, so other code works on the same state.
 */
package nl.seldetix.GCCore.Core.Commands;

import java.util.ArrayList;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_17_R1.boss.CraftBossBar;
import org.bukkit.entity.Player;

public class VanishCommand {

    /**
     * Membership in this list is the only vanish state kept here, and each toggle reads it through
     * contains.
     */
    private static final ArrayList<Player> vanish = new ArrayList<>();
    private static final CraftBossBar bar = new CraftBossBar("§6Je bent in vanish", BarColor.RED, BarStyle.SOLID, BarFlag.CREATE_FOG);

    public static boolean vanishCommand(CommandSender sender) {
        if (sender instanceof Player) {
            if (vanish.contains(sender)) {
                MainUtils.sendMessage(sender, "Je bent niet meer gevanished", MessageType.INFO);
                vanish.remove(sender);
                bar.removePlayer((Player) sender);

                // Every online player, the sender included, is told to show the sender again, with
                // the plugin instance as the owner of the hide and show calls.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.showPlayer(Main.getInstance(), (Player) sender);
                }

            } else {
                MainUtils.sendMessage(sender, "Je bent gevanished", MessageType.INFO);
                vanish.add((Player) sender);
                bar.addPlayer((Player) sender);
                // Only players online at this moment are told to hide the sender, and players who
                // join later are not handled here.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.hidePlayer(Main.getInstance(), (Player) sender);
                }
            }
            return true;
        }
        return false;
    }

    public static CraftBossBar getBar() {
        return bar;
    }

    public static ArrayList<Player> getVanish() {
        return vanish;
    }
}
