/*
 * Handles a staff-only command that takes exactly one online player name, resolves that player's
 * rank through the shared RankEvents and reports its display name to the sender.
 */
package nl.seldetix.GCCore.ranks;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RankCommands implements CommandExecutor
{
    private final RankEvents rankEvents;

    public RankCommands(RankEvents rankEvents)
    {
        this.rankEvents = rankEvents;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String s, @NotNull String[] args)
    {

        // Senders lacking gccore.staff get false with no message of their own.
        if (!sender.hasPermission("gccore.staff"))
            return false;

        if (args.length == 1) {
            Player p = Bukkit.getPlayer(args[0]);
            // Bukkit.getPlayer only finds online players, so offline names end here.
            if (p == null) {
                MainUtils.sendMessage(sender, "Helaas, dit command werkt alleen voor spelers die op dit moment online zijn", MessageType.ERROR);
                return true;
            }
            // The reply echoes args[0] as typed, which may be only a prefix of the matched
            // player's name.
            MainUtils.sendMessage(sender, "Speler: " + ChatColor.GRAY + ChatColor.ITALIC + args[0] + ChatColor.GOLD + ChatColor.ITALIC + " Heeft de rank: " + ChatColor.GRAY + ChatColor.ITALIC + rankEvents.resolveRank(p).getRank(), MessageType.INFO);
            return true;
        } else {
            MainUtils.sendMessage(sender, "Gebruik het command als volgt: /rank [Playername]", MessageType.HELP);
        }
        // Wrong argument counts reach here after the help message.
        return false;
    }
}
