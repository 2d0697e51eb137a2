/*
 * Keeps each player's coin balance under the "coins" key of their player config and changes it for
 * online players. The silent add and remove methods do the arithmetic, write the new total, log it
 * and refresh the player's scoreboard with the current online count. The non-silent variants call
 * them and then message the player. Overloads without a Config fetch it through PlayerData, and
 * the String overloads first map a name to a UUID through the "nametouuid." entries of the player
 * info config, then require that player to be online.
 */
package nl.seldetix.GCCore.Economy;

import java.util.UUID;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;
import nl.seldetix.GCCore.Scoreboard.ScoreboardHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CoinFunctions {
    /**
     * Balance written by giveStarterCoins, which replaces whatever balance the config held rather
     * than adding to it.
     */
    private static int starterCoins = 100;

    public static void giveStarterCoins(Player p) {
        Config pConfig = PlayerData.getPlayerConfig(p);
        pConfig.set("coins", starterCoins);
    }

    public static void addCoinsSilent(Player p, int addcoins) {
        addCoinsSilent(p, addcoins, PlayerData.getPlayerConfig(p));
    }

    /**
     * Reads the stored balance and writes the sum, e.g. 100 plus 25 stores 125; the scoreboard
     * refresh follows the write so it shows the new total.
     */
    public static void addCoinsSilent(Player p, int addcoins, Config playerConfig) {
        int coins = playerConfig.getInt("coins");
        int newcoins = coins + addcoins;
        playerConfig.set("coins", newcoins);
        Main.getInstance().getLogger().info("[Coins] Adding " + addcoins + " to " + p.getName() + "'s balance. New Total: " + newcoins);
        ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size());
    }

    /**
     * Refuses a removal that would leave a negative balance: with 30 coins, removing 50 gives -20,
     * so it returns false and writes, logs and refreshes nothing. Removing exactly the whole
     * balance is allowed and leaves 0.
     */
    public static boolean removeCoinsSilent(Player p, int remcoins, Config playerConfig) {
        int coins = playerConfig.getInt("coins");
        int newcoins = coins - remcoins;
        if (newcoins < 0) {
            return false;
        }
        playerConfig.set("coins", newcoins);
        Main.getInstance().getLogger().info("[Coins] Removing " + remcoins + " to "+  p.getName() + "'s balance. New Total: " + newcoins);
        ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size());
        return true;
    }

    public static boolean removeCoinsSilent(Player p, int remcoins) {
        return removeCoinsSilent(p, remcoins, PlayerData.getPlayerConfig(p));
    }

    public static void addCoins(Player p, int addcoins, Config playerConfig) {
        addCoinsSilent(p, addcoins, playerConfig);
        MainUtils.sendMessage(p, "Er zijn " + addcoins + " coins toegevoegd aan je account", MessageType.INFO);
    }

    public static void addCoins(Player p, int addcoins) {
        addCoins(p, addcoins, PlayerData.getPlayerConfig(p));
    }

    /**
     * @param playername
     * @param addcoins
     * @return false if player not found
     */
    public static boolean addCoins(String playername, int addcoins) {
        // Name lookups use exact keys; a name with no stored UUID returns false, and a stored
        // value that is not a UUID makes UUID.fromString throw instead.
        String uuid = Main.getPlayerInfo().getString("nametouuid." + playername);
        if (uuid == null) {
            return false;
        }
        // Bukkit.getPlayer returns null for offline players, so offline balances are never changed
        // through this overload.
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        if (p == null) {
            return false;
        }
        addCoins(p, addcoins, PlayerData.getPlayerConfig(p));
        return true;
    }

    /**
     * Sends exactly one message per call: the not-enough-coins notice on refusal, otherwise a
     * zero-specific message when remcoins is 0, or the amount removed.
     */
    public static boolean removeCoins(Player p, int remcoins, Config playerConfig) {
        boolean removed = removeCoinsSilent(p, remcoins, playerConfig);
        if (!removed) {
            MainUtils.sendMessage(p, "Je hebt niet genoeg coins", MessageType.INFO);
            return false;
        }
        if (remcoins == 0) {
            MainUtils.sendMessage(p, "Er zijn geen coins verwijderd van je account", MessageType.INFO);
            return true;
        } else {
            MainUtils.sendMessage(p, "Er zijn " + remcoins + " coins verwijderd van je account", MessageType.INFO);
            return true;
        }
    }

    public static boolean removeCoins(Player p, int remcoins) {
        return removeCoins(p, remcoins, PlayerData.getPlayerConfig(p));
    }

    /**
     * @param playername
     * @param remcoins
     * @return false if player not found or if player does not have enough money
     */
    public static boolean removeCoins(String playername, int remcoins) {
        String uuid = Main.getPlayerInfo().getString("nametouuid." + playername);
        if (uuid == null) {
            return false;
        }
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        if (p == null) {
            return false;
        }
        return removeCoins(p, remcoins, PlayerData.getPlayerConfig(p));
    }

    public static int getCoins(Player p) {
        Config pConfig = PlayerData.getPlayerConfig(p);
        return pConfig.getInt("coins");
    }

    /**
     * @param playername
     * @return -1 if the player could not be found
     */
    public static int getCoins(String playername) {
        // Returns -1 for both an unknown name and an offline player, so callers cannot tell the
        // two apart; otherwise the balance read from config is returned.
        String uuid = Main.getPlayerInfo().getString("nametouuid." + playername);
        if (uuid == null || Bukkit.getPlayer(UUID.fromString(uuid)) == null) {
            return -1;
        } else {
            return getCoins(Bukkit.getPlayer(UUID.fromString(uuid)));
        }
    }



}
