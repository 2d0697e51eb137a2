/*
 * Builds and refreshes a per-player sidebar that shows an optional egg count, the online player
 * count and the player's coins. setScoreBoard makes a new board in which each changing value is a
 * colour-code-only entry owned by a team, so updates rewrite the team prefix instead of replacing
 * score lines. updateScoreBoard rebuilds the board when the money team is absent and then sets the
 * prefixes, and onlineRegister gives a board to online players who lack one.
 */
package nl.seldetix.GCCore.Scoreboard;

import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.EggHunt.EggManager;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardHandler {

    /**
     * Register the new scoreboard for the given player.
     *
     * @param player The player to register to the scoreboard.
     */
    public static void setScoreBoard(Player player) {
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("gc", "dummy", "§6Greek§4Craft");

        // Sidebar lines are sorted by score, highest first: 6 egg label, 5 egg value, 4 online
        // label, 3 online value, 2 coins label, 1 coins value.
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        if (Main.getMainconfig().getBoolean("EggHuntEnabled")) {
            EggManager em = Main.getInstance().getEggManager();

            Score eggName = obj.getScore(ChatColor.GRAY + "§6§oPaaseieren");
            eggName.setScore(6);

            Team eggs = board.registerNewTeam("easteregg");

            // An entry made only of a colour code renders as blank, so the team prefix is the
            // visible text; each value line uses a different colour code so that it is a separate
            // entry.
            obj.getScore(ChatColor.GOLD + "").setScore(5);
            eggs.addEntry(ChatColor.GOLD + "");
            eggs.setPrefix("§7" + em.getPlayerEggCount(player));

        }

        Score onlineName = obj.getScore(ChatColor.GRAY + "§6§oOnline spelers:");
        onlineName.setScore(4);
        Team onlineCount = board.registerNewTeam("onlineCounter");
        onlineCount.addEntry(ChatColor.BLACK + "");
        onlineCount.setPrefix("§7" + Bukkit.getOnlinePlayers().size());
        obj.getScore(ChatColor.BLACK + "").setScore(3);

        Score coins = obj.getScore(ChatColor.GRAY + "§6§oCoins:");
        coins.setScore(2);
        Team money = board.registerNewTeam("money");
        money.addEntry(ChatColor.AQUA + "");
        money.setPrefix("§7" + CoinFunctions.getCoins(player));
        obj.getScore(ChatColor.AQUA + "").setScore(1);

        player.setScoreboard(board);

    }


    /**
     * The money team check skips players who already carry this board, so calling it again does
     * not rebuild their boards.
     */
    public static void onlineRegister() {
        Main.getInstance().getLogger().info("Loading scoreboard for online players");
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getScoreboard().getTeam("money") == null) {
                setScoreBoard(p);
            }
        }
    }

    /**
     * Updates the scoreboard for a player
     * @param player The player to update the scoreboard from
     * @param onlinePlayerCount The amount of players currently online
     * @param eggCount The amount of eggs the players has found
     * @return Boolean that indicates that the scoreboard was updated or not
     */
    public static boolean updateScoreBoard(Player player, int onlinePlayerCount, int eggCount) {
        try {
            Scoreboard board = player.getScoreboard();

            // A board without the money team is treated as not built yet. The local variable is
            // read again because setScoreBoard installs a new board object.
            if (board.getTeam("money") == null) {
                setScoreBoard(player);
                board = player.getScoreboard();
            }
            board.getTeam("money").setPrefix("§7" + CoinFunctions.getCoins(player));
            board.getTeam("onlineCounter").setPrefix("§7" + onlinePlayerCount);

            if (Main.getMainconfig().getBoolean("EggHuntEnabled")) {
                // If EggHuntEnabled was switched on after the board was built without the
                // easteregg team, getTeam returns null here and the catch below turns that into a
                // false result.
                board.getTeam("easteregg").setPrefix("§7" + eggCount);
            }

        } catch (NullPointerException e) {
            // Any team lookup that returned null ends here, as a logged warning and a false
            // return.
            Main.getInstance().getLogger().warning(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Reads the egg count only when the egg hunt is on; otherwise 0 is passed, and the
     * three-argument method does not use it in that case.
     */
    public static boolean updateScoreBoard(Player p, int onlinePlayerCount) {
        if (Main.getMainconfig().getBoolean("EggHuntEnabled")) {
            EggManager em = Main.getInstance().getEggManager();
            return updateScoreBoard(p, onlinePlayerCount, em.getPlayerEggCount(p));
        }
        return updateScoreBoard(p, onlinePlayerCount, 0);
    }
}
