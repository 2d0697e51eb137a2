/*
 * Builds the help text for the entree commands as one chat message, a red heading followed by
 * yellow command lines joined with newlines, and sends it to the given sender.
 */
package nl.seldetix.GCCore.Entree.Commands;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class EntreeCommandHandlers {

    /**
     * Accepts any CommandSender, so the console and players receive the same text.
     */
    public static void sendHelp(CommandSender p) {
        p.sendMessage(ChatColor.RED + "GCEntree Help\n"
                + ChatColor.YELLOW + "/gcen help - laat help menu zien" +
                "\n/gcen help - stuur helppagina" +
                "\n/gcen reg - registreer of verwijder kassa villager" +
                "\n/gcen version - laat versie zien" +
                "\n/gcen fence - voeg een fencegate toe aan de entree"
        );
    }
}
