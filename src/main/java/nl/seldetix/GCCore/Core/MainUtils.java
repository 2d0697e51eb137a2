/*
 * Gathers static helpers for coloured chat and action-bar messages, number checks, location text
 * and sorting maps by value. Only clearTitles is an instance method, so calling it needs a
 * MainUtils object.
 */
package nl.seldetix.GCCore.Core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainUtils {

    // Debug messages only reach players in the debug list; without a receiver they reach all of them
    public static void sendMessage(CommandSender receiver, String message, MessageType type) {
        // The section-sign codes put the prefix in gold inside dark red brackets, and the text
        // follows in gold italics.
        String msg = "§4[§6" + type.getPrefix() + "§4]§6 §o" + message;
        if (type == MessageType.DEBUG) {
            // Loops over a copy of the debug list, so the list can change while messages go out. A
            // receiver who is not in the list gets nothing.
            for (Player p : new ArrayList<>(Main.debugList)) {
                if (receiver == null || receiver.equals(p)) {
                    p.sendMessage(msg);
                }
            }
        } else if (receiver != null) {
            receiver.sendMessage(msg);
        }
    }

    public static void sendActionBar(Player p, String message) {
        // fromLegacyText turns the section-sign colour codes into components, so the action bar
        // keeps the colours.
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFloat(String s) {
        try {
            // Float.parseFloat also accepts forms such as "NaN", "1e3" and "2f", so these count as
            // floats.
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String locationToReadableString(Location l) {
        return l.getWorld().getName() + ": " + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ();
    }

    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, boolean ascending) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // The map keeps its entries in sorted order. For example, {a=3, b=1} sorted ascending
        // iterates b then a. List.sort is stable, so equal values keep their input order.
        entries.sort(ascending ? Map.Entry.comparingByValue() : Collections.reverseOrder(Map.Entry.comparingByValue()));
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    public void clearTitles() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.resetTitle();
        }
    }
}
