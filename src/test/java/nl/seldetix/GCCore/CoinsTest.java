/*
 * Checks coin balances two ways. The /eco command is run by a staff player with the eco
 * permission. The coin functions are called by player name through reflection, as other plugins
 * would call them.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Coins. */
class CoinsTest extends ServerTest {

    /**
     * Players start with 100 coins, so giving 50 shows 150 on the scoreboard. Taking 200 then
     * fails, and taking 30 leaves 120, which is also written to the player's file on quit.
     */
    @Test
    void ecoGivesTakesAndShowsCoins() {
        Player admin = server.join("Admin", "gccore.staff", "gccore.general.use", "gccore.general.eco");
        Player ann = server.join("Ann");

        server.command(admin, "/eco give 50 Ann");
        assertEquals("[Info] Je hebt 50 Coins toegevoegd aan Ann's account", last(admin));
        assertEquals("[Info] Er zijn 50 coins toegevoegd aan je account", last(ann));
        assertEquals("§7150", ann.getScoreboard().getTeam("money").getPrefix());

        server.command(admin, "/eco take 200 Ann");
        assertEquals("[Info] Je hebt niet genoeg coins", last(ann));
        server.command(admin, "/eco take 30 Ann");
        assertEquals("[Info] Je hebt 30 Coins verwijderd van Ann's account", last(admin));

        server.command(admin, "/eco show Ann");
        assertEquals("[Info] Ann heeft momenteel 120 Coins", last(admin));
        server.quit(ann);
        assertEquals(120, saved("players/" + ann.getUniqueId() + ".yml").getInt("coins"));

        server.command(admin, "/eco");
        assertEquals("[Help] Of /eco show <speler>", last(admin));
        server.command(admin, "/eco show Ann");
        assertEquals("/eco", last(admin));
    }

    /**
     * Starting from 100, adding 5 and removing 15 leaves 90, so removing 91 fails. Names that are
     * unknown or no longer online give false for changes and -1 for the balance.
     */
    @Test
    void otherPluginsUseCoinsByName() throws ReflectiveOperationException {
        Class<?> coins = pluginClass("Economy.CoinFunctions");
        Player ann = server.join("Ann");

        assertEquals(true, call(coins, "addCoins", "Ann", 5));
        assertEquals(true, call(coins, "removeCoins", "Ann", 15));
        assertEquals(90, call(coins, "getCoins", "Ann"));
        assertEquals(false, call(coins, "removeCoins", "Ann", 91));

        assertEquals(false, call(coins, "addCoins", "Nobody", 5));
        assertEquals(false, call(coins, "removeCoins", "Nobody", 5));
        assertEquals(-1, call(coins, "getCoins", "Nobody"));
        server.quit(ann);
        assertEquals(-1, call(coins, "getCoins", "Ann"));
    }
}
