/*
 * Limits which commands non-staff players can run, tab-complete and see, based on a rank worked
 * out from their permissions. resolveRank maps a player to a rank, and getCommands looks up that
 * rank's allowed list in the allowed-commands config. The command and command-send handlers both
 * use this pair. Players holding gccore.staff skip all three handlers.
 */
package nl.seldetix.GCCore.ranks;

import java.util.List;
import java.util.Optional;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.server.TabCompleteEvent;

public class RankEvents implements Listener
{

    /**
     * Checks run in a fixed order and the first match wins, so a player holding both
     * proefmedewerker and directeur resolves to PROEFMEDEWERKER. A player with none of these
     * permissions becomes BEZOEKER.
     */
    public Ranks resolveRank(Player p)
    {
        if (p.hasPermission("gccore.rank.proefmedewerker")) {
            return Ranks.PROEFMEDEWERKER;
        }

        if (p.hasPermission("gccore.rank.medewerker")) {
            return Ranks.MEDEWERKER;
        }

        if (p.hasPermission("gccore.rank.abonnee")) {
            return Ranks.ABONNEE;
        }

        if (p.hasPermission("gccore.rank.proefbouwer")) {
            return Ranks.PROEFBOUWER;
        }

        if (p.hasPermission("gccore.rank.bouwer")) {
            return Ranks.BOUWER;
        }

        if (p.hasPermission("gccore.rank.modeller")) {
            return Ranks.MODELLER;
        }

        if (p.hasPermission("gccore.rank.stagiair")) {
            return Ranks.STAGIAIR;
        }

        if (p.hasPermission("gccore.rank.gastenrelaties")) {
            return Ranks.GASTENRELATIES;
        }

        if (p.hasPermission("gccore.rank.manager")) {
            return Ranks.MANAGER;
        }

        if (p.hasPermission("gccore.rank.developer")) {
            return Ranks.DEVELOPER;
        }

        if (p.hasPermission("gccore.rank.directeur")) {
            return Ranks.DIRECTEUR;
        }

        return Ranks.BEZOEKER;
    }
    public List<String> getCommands(String rank)
    {
        Config allowedCommands = Main.getAllowedCommands();
        if (allowedCommands.contains(rank)) {
            return (List<String>) allowedCommands.getList(rank);
        }
        // With no config entry for the rank, the list is empty, so that rank is blocked from every
        // command.
        return List.of();
    }

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e)
    {
        if (e.getPlayer().hasPermission("gccore.staff")) {
            return;
        }
        // Keeps only the first word, so "/Warp spawn" becomes "/Warp"; a message with no space is
        // used whole.
        String commandName = Optional.of(e.getMessage()).filter(command -> command.contains(" ")).map(command -> command.split(" ")[0]).orElseGet(e::getMessage);

        // Drops the leading slash and lowercases, turning "/Warp" into "warp", so only lowercase
        // config entries without a slash can match.
        if (!(getCommands(resolveRank(e.getPlayer()).getRank()).contains(commandName.substring(1).toLowerCase()))) {
            e.setCancelled(true);
            MainUtils.sendMessage(e.getPlayer(), "Sorry je hebt geen toegang tot dit commando", MessageType.ERROR);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTabComplete(TabCompleteEvent e)
    {
        if (e.getSender() instanceof Player) {
            // Console and other non-player senders are left alone; non-staff players get no tab
            // completion at all.
            if (!e.getSender().hasPermission("gccore.staff")) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandSendEvent(PlayerCommandSendEvent e)
    {
        if (!e.getPlayer().hasPermission("gccore.staff")) {
            // Swaps the client's command list for the rank's config list, so only those names are
            // suggested.
            e.getCommands().clear();
            List<String> allowedCommands = getCommands(resolveRank(e.getPlayer()).getRank());
            for (String cmd : allowedCommands) {
                e.getCommands().add(cmd);
            }
        }
    }
}
