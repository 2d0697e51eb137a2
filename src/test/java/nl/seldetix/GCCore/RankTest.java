/*
 * Checks the command whitelist for each rank. Non-staff players see and may run only the commands
 * listed for their rank, whatever permissions they hold, while staff may run any command. A rank
 * with no entry in AllowedCommands.yml gets no command at all. /rank, which only staff may use,
 * reports the rank of a player who is online.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rank whitelist of commands. */
class RankTest extends ServerTest {

    @Test
    void nonStaffMayOnlyUseTheCommandsOfTheirRank() {
        Player ann = server.join("Ann", "gccore.general.use", "gccore.general.fly");
        // Holding the fly permission does not add /fly; the visible list is exactly the rank's
        // whitelist.
        assertEquals(List.of("help", "afk", "gcmenu", "onlinetime"), List.copyOf(ann.getCommandList()));

        server.command(ann, "/fly");
        assertEquals("[Error] Sorry je hebt geen toegang tot dit commando", last(ann));
        assertFalse(ann.getAllowFlight());
        // Whitelist matching ignores case.
        server.command(ann, "/HELP");
        assertTrue(saw(ann, "SeldeTix Help pagina"));
        // Commands off the whitelist get no tab suggestions either.
        assertEquals(List.of(), server.tabComplete(ann, "/give Ann dia"));
    }

    @Test
    void aRankWithoutAnEntryMayUseNoCommand() throws IOException {
        // Only Bezoeker has an entry, and the restart loads this file.
        write("AllowedCommands.yml", "Bezoeker: [help]\n");
        server = server.restart();
        // gccore.rank.bouwer has no entry in the file, so /fly is refused despite the permission.
        Player bob = server.join("Bob", "gccore.rank.bouwer", "gccore.general.use", "gccore.general.fly");

        server.command(bob, "/fly");
        assertEquals("[Error] Sorry je hebt geen toegang tot dit commando", last(bob));
        assertFalse(bob.getAllowFlight());
    }

    @Test
    void staffUseEveryCommandAndAskRanks() {
        Player staff = server.join("Staff", "gccore.staff", "gccore.general.use", "gccore.general.fly");
        Player ann = server.join("Ann", "gccore.rank.abonnee");
        assertTrue(staff.getCommandList().contains("gce"));

        server.command(staff, "/fly");
        assertTrue(staff.getAllowFlight());
        // Staff get full tab completion for commands that are on no whitelist.
        assertEquals(List.of("diamond", "diamond_sword"), server.tabComplete(staff, "/give Ann dia"));
        server.command(staff, "/rank Ann");
        // The rank is taken from the gccore.rank.abonnee permission and shown capitalised.
        assertEquals("[Info] Speler: Ann Heeft de rank: Abonnee", last(staff));
        server.command(staff, "/rank Zed");
        // Only online players can be looked up.
        assertEquals("[Error] Helaas, dit command werkt alleen voor spelers die op dit moment online zijn", last(staff));
        server.command(ann, "/rank Staff");
        assertEquals("[Error] Sorry je hebt geen toegang tot dit commando", last(ann));
    }
}
