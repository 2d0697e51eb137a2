/*
 * Renames the item in a player's main hand, using the command arguments as the new display name
 * with & colour codes turned into section-sign codes. Non-player senders get false back. An empty
 * hand gets an error, and a call with no arguments gets a usage hint. Every other path returns
 * true.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class RenameCommand {

    public static boolean renameCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player p = (Player) sender;
        PlayerInventory inventory = p.getInventory();
        if (inventory.getItemInMainHand().getType() == Material.AIR) {
            MainUtils.sendMessage(sender, "Je hebt geen item in je hand", MessageType.ERROR);
            return true;
        }
        if (args.length >= 1) {
            StringBuilder name = new StringBuilder();
            // Each argument is followed by one space, so the name keeps a trailing space: args
            // [&cZwaard, Top] become "&cZwaard Top " and then "§cZwaard Top ".
            for(String s : args) {
                name.append(s).append(" ");
            }
            name = new StringBuilder(ChatColor.translateAlternateColorCodes('&', name.toString()));

            ItemStack i = inventory.getItemInMainHand();
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(name.toString());
            // The edited meta only takes effect once it is stored back on the stack, and the stack
            // is then put back in the hand.
            i.setItemMeta(meta);
            inventory.setItemInMainHand(i);
            // The trailing §6§o switches formatting back to gold italic after the coloured name.
            MainUtils.sendMessage(sender, "Item gerenamed naar: " + name + "§6§o", MessageType.INFO);
            return true;
        } else {
            MainUtils.sendMessage(sender, "Gebruik: /rename <naam>", MessageType.HELP);
            return true;
        }

    }

}
