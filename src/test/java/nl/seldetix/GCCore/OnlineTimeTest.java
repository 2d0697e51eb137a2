/*
 * Advances server ticks to check AFK detection, minute counting and the coins each counted minute
 * pays, reading coins directly and OnlineTime from the saved player file. A minute is 1200 ticks,
 * and 1201 ticks are used to reach the first one. Moving along x while turning, along z, or up in
 * y each end AFK.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** AFK, online time and its coins. */
class OnlineTimeTest extends ServerTest {

    @Test
    void activePlayersEarnAMinuteAndCoinsAndStillOnesGoAfk() {
        Player ann = server.join("Ann");
        server.tick(1201);
        // One active minute brings the coins to 102.
        assertEquals(102, coins(ann));

        // Another minute without moving marks Ann AFK, with a chat line, a title and an action-bar
        // notice, and the AFK minute after that pays nothing.
        server.tick(1200);
        assertEquals("[SeldeTix] Je bent AFK", last(ann));
        assertTrue(ann.getTitle().contains("Je bent AFK"));
        assertTrue(shown(ann.getActionBars()).contains("Je WC bar is uitgeschakeld als je AFK staat."));
        server.tick(1200);
        assertEquals(102, coins(ann));

        Location at = ann.getLocation();
        // Moving one block along x and turning ends AFK, and the next minute pays two more coins,
        // reaching 104.
        server.move(ann, new Location(at.getWorld(), at.getX() + 1, at.getY(), at.getZ(), 45, 0));
        assertEquals("[SeldeTix] Je bent niet meer AFK", last(ann));
        server.tick(1200);
        assertEquals(104, coins(ann));

        server.command(ann, "/afk");
        assertTrue(saw(ann, "[Info] Dit command is niet in gebruik, je gaat vanzelf AFK."));
        server.quit(ann);
        // Only two minutes were counted, the first one and the one after returning; the AFK
        // minutes were skipped.
        assertEquals(2, saved("players/" + ann.getUniqueId() + ".yml").getInt("OnlineTime"));
    }

    @Test
    void aStepAlongZOrAJumpEndsAfkToo() {
        Player ann = server.join("Ann");
        server.tick(2401);

        server.move(ann, ann.getLocation().add(0, 0, 1));
        assertEquals("[SeldeTix] Je bent niet meer AFK", last(ann));
        server.tick(1200);
        assertEquals("[SeldeTix] Je bent AFK", last(ann));
        server.move(ann, ann.getLocation().add(0, 1, 0));
        assertEquals("[SeldeTix] Je bent niet meer AFK", last(ann));
    }

    @Test
    void aDayOfOnlineTimeAndAbonneesEarnMore() throws IOException {
        Player ann = server.join("Ann", "gccore.abonnee");
        server.quit(ann);
        // The file gives Ann 0 coins and 1440 minutes, one full day, already online; one more
        // minute then pays this abonnee 4 coins.
        write("players/" + ann.getUniqueId() + ".yml", "coins: 0\nOnlineTime: 1440\n");

        ann = server.join("Ann", "gccore.abonnee");
        server.tick(1201);

        assertEquals(4, coins(ann));
    }

    @Test
    void onlineTimeOfYourselfAndOthersOnlineOrOffline() {
        Player ann = server.join("Ann", "gccore.onlinetime", "gccore.onlinetime.others");
        Player bob = server.join("Bob");
        server.tick(1201);
        server.quit(bob);

        server.command(ann, "/onlinetime");
        // One counted minute reads as 0 dagen, 0 uren, en 1 minuut. Bob's time is still found
        // after he has left, and an unknown name gives an error.
        assertEquals("[Info] Je bent: 0 dagen, 0 uren, en 1 minuut online", last(ann));
        server.command(ann, "/onlinetime Bob");
        assertEquals("[Info] Speler: Bob is 0 dagen, 0 uren, en 1 minuut online", last(ann));
        server.command(ann, "/onlinetime Zed");
        assertEquals("[Error] Speler Zed is niet gevonden", last(ann));
    }
}
