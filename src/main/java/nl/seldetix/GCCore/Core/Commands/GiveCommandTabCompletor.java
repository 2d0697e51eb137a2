/*
 * Offers completions for a give command whose words are player, item, amount and an option with
 * its value. The first word gets online player names and lower-case material names, the second
 * gets material names only, and the fourth gets the two option keywords. Every other word gets
 * nothing. Each candidate is kept only when it starts with the word being typed, ignoring case.
 */
package nl.seldetix.GCCore.Core.Commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class GiveCommandTabCompletor implements TabCompleter {

    // /give [player] <item> [amount] [custommodeldata|damage] [value]
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                options.add(p.getName());
            }
        }
        if (args.length <= 2) {
            for (Material m : Material.values()) {
                options.add(m.name().toLowerCase());
            }
        } else if (args.length == 4) {
            options.add("custommodeldata");
            options.add("damage");
        }
        List<String> completions = new ArrayList<>();
        for (String option : options) {
            // For example, "dia" as the second word keeps diamond and diamond_sword, and an empty
            // last word keeps every option.
            if (option.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                completions.add(option);
            }
        }
        return completions;
    }
}
