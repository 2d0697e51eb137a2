package nl.seldetix.GCCore.Inventories.Commands;

import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Inventories.Inventory.MainMenu;
import nl.seldetix.GCCore.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("NullableProblems")
public class InventoryCommands implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String arg, String[] args) {

        // Only players get past here; any other sender gets a message.
        if (sender instanceof Player p) {

            // De gc commands
            if (arg.equalsIgnoreCase("gcinv") || arg.equalsIgnoreCase("gci") || arg.equalsIgnoreCase("gcinventory")) {
                // Als ze de commandelaar-permission hebben
                if (p.hasPermission(FeedbackManager.getInventoryCommandPermission())) {
                    // Kijken of ze argumenten opgeven of niet.
                    if (args.length == 0) {
                        // Geen arguments dan modus wisselen
                        InventoryCommandHandlers.changeMode(p);
                    }
                    // Helppagina laten zien als ze /gci help invoeren
                    else if (args[0].equalsIgnoreCase("help")) {
                        InventoryCommandHandlers.sendHelp(p);
                    }
                    // Versie laten zien als ze /gci version invoeren
                    else if (args[0].equalsIgnoreCase("version")) {
                        PluginDescriptionFile pdf = Main.getInstance().getDescription();
                        String version = pdf.getVersion();
                        p.sendMessage(ChatColor.YELLOW + "GCInventory version " + version);
                    }
                    // wissel van modus als ze /gcinv mode of modus invoeren
                    else if (args[0].equalsIgnoreCase("mode") || args[0].equalsIgnoreCase("modus")) {
                        InventoryCommandHandlers.changeMode(p);
                    }

                } else { // Stuur bericht als ze het niet mogen
                    p.sendMessage(FeedbackManager.getNoPermission());
                }
            } else {
                // The menu label is not gated by the inventory command permission.
                if (arg.equalsIgnoreCase("gcmenu")) {
                    MainMenu.showMainMenu(p);
                }
            }
        } else { // Als er niet een speler het commande gebruikt.
            sender.sendMessage("Dit command kan alleen door een speler gebruikt worden.");
        }
        // Always true, so Bukkit never shows the usage text, even for unknown subcommands.
        return true;
    }
}
