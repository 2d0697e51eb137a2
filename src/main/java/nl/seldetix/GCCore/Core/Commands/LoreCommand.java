/*
 * Replaces the lore of the item in a player's main hand with one line. The line is built from all
 * arguments, with '&' colour codes translated.
 */
package nl.seldetix.GCCore.Core.Commands;

import java.util.ArrayList;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class LoreCommand {
    /**
     * Returns false only for console senders. Players always get true along with a result, usage
     * or error message.
     */
    public static boolean loreCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            PlayerInventory inventory = p.getInventory();
            if (inventory.getItemInMainHand().getType() != Material.AIR) {
                if (args.length >= 1) {
                    StringBuilder lore = new StringBuilder();
                    // Arguments are joined with a trailing space, e.g. "&aSharp" and "blade"
                    // become "§aSharp blade " after translation.
                    for (String s : args) {
                        lore.append(s).append(" ");
                    }
                    lore = new StringBuilder(ChatColor.translateAlternateColorCodes('&', lore.toString()));
                    ItemStack i = inventory.getItemInMainHand();
                    ItemMeta meta = i.getItemMeta();
                    // A fresh one-entry list replaces any existing lore entirely.
                    ArrayList<String> lorelist = new ArrayList<>();
                    lorelist.add(lore.toString());
                    meta.setLore(lorelist);
                    i.setItemMeta(meta);
                    // The edited stack is written back to the main hand.
                    inventory.setItemInMainHand(i);
                    MainUtils.sendMessage(sender, "Item lore naar: " + lore + ChatColor.GOLD
                            + "" + ChatColor.ITALIC + "gezet", MessageType.INFO);
                    return true;
                }
                MainUtils.sendMessage(sender, "Gebruik: /lore <lore>", MessageType.HELP);
                return true;
            } else {
                MainUtils.sendMessage(sender, "Je hebt geen item in je hand", MessageType.ERROR);
                return true;
            }

        }
        return false;
    }
}
