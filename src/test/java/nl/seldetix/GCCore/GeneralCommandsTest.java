/*
 * Drives the general commands through the simulated server of ServerTest and checks the chat
 * lines, plugin messages, scoreboard teams and log that result. Each test joins its own players,
 * issues commands as a player or as the console, and reads back the latest messages with the base
 * class helpers. Several checks depend on order: a config file is written before the reload that
 * reads it, and ticks are advanced before output that appears later is inspected.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Help, broadcast, debug, status, /gccore and /scoreboard. */
class GeneralCommandsTest extends ServerTest {

    @Test
    void broadcastReachesEveryoneWithColours() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        server.command(admin, "/broadcast &aHallo allemaal");
        // Ann's raw message list still holds section-sign codes, so &a in the input shows up as §a
        // after the fixed prefix, while the admin's line is compared as plain text.
        assertEquals("§4[§6SeldeTix§4]§6 §o§aHallo allemaal", ann.getMessages().get(ann.getMessages().size() - 1));
        assertEquals("[SeldeTix] Hallo allemaal", last(admin));
        server.command(admin, "/broadcast de trein en de boot");
        assertEquals("[SeldeTix] de trein en de boot", last(ann));
        // With no text the command only sends its usage line back to the sender and broadcasts
        // nothing.
        server.command(admin, "/broadcast");
        assertEquals("[Help] Gebruik: /broadcast <bericht>", last(admin));
    }

    @Test
    void debugTogglesDebugMessages() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        server.command(admin, "/debug");
        assertEquals("[SeldeTix] Je ontvangt nu debug berichten", last(admin));
        server.command(ann, "/help");
        // After the first /debug, another player's command is echoed to the admin together with
        // that player's name, but not to the player who ran it.
        assertEquals("[Debug] Ann: /help", last(admin));
        assertFalse(saw(ann, "[Debug]"));

        // The second /debug switches the feature off, so the /help that follows adds no debug line
        // and the switch-off notice stays the admin's last message.
        server.command(admin, "/debug");
        server.command(ann, "/help");
        assertEquals("[SeldeTix] Je ontvangt nu niet langer debug berichten", last(admin));
    }

    @Test
    void statusShowsTheServerAndAsksTheProxy() throws IOException {
        Player admin = admin("Admin");
        server.command(admin, "/status");
        // One tick is advanced before checking, so output produced on the next tick is included.
        server.tick(1);

        assertTrue(shown(admin.getMessages()).contains("[Info] World: Lobby Entities: 1"));
        assertTrue(saw(admin, "RAM Totaal: "));
        // The second plugin message, at index 1, carries the proxy request as two UTF strings: the
        // request name followed by the sender's name.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(server.getPluginMessages().get(1).data()));
        assertEquals("RequestStatus", in.readUTF());
        assertEquals("Admin", in.readUTF());
    }

    @Test
    void gccoreHelpPagesThroughTheCommandsAndReloadReadsTheMainConfig() throws IOException {
        Player admin = admin("Admin");

        server.command(admin, "/gccore help 2");
        // The last six messages form page 2: a header, entries at positions 2 and 4 with other
        // lines between them, and a pointer to page 3 at the end.
        List<String> page = shown(admin.getMessages()).subList(admin.getMessages().size() - 6, admin.getMessages().size());
        assertEquals("---------- [GCCore Commands Page 2/16] ----------", page.get(0));
        assertEquals("[Info] /broadcast Stuur een bericht naar alle spelers", page.get(2));
        assertEquals("[Info] /debug Zet debug berichten aan of uit", page.get(4));
        assertEquals("Typ '/gccore help 3' om meer te zien...", page.get(5));

        // The config is written before the reload. With WCEnabled false, /wc is not handled and
        // the admin's last message is the raw command text. After 6000 ticks the log records that
        // the WC task is off.
        write("MainConfig.yml", "TexturepackURL: urlhier\nStaffTexturepackURL: urlhier\nWCEnabled: false\nEggHuntEnabled: false\n");
        server.command(admin, "/gccore reload");
        assertEquals("[Help] De MainConfig is herladen", last(admin));
        server.command(admin, "/wc");
        assertEquals("/wc", last(admin));
        server.tick(6000);
        assertTrue(server.getLog().contains("[INFO] [GCCore] WC task disabled via config"));
    }

    @Test
    void scoreboardRefreshesAPlayersScoreboard() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");
        // The money team's prefix is first set to a stale value, so the refresh can be seen
        // replacing it with §7100.
        ann.getScoreboard().getTeam("money").setPrefix("§70");

        server.command(admin, "/sb Ann");

        assertEquals("§7100", ann.getScoreboard().getTeam("money").getPrefix());
        assertEquals("[Info] Het scoreboard van Ann is succesvol geüpdate", last(admin));
        // From the console, /sb without a name gives the usage line and an unknown name gives an
        // error; these two lines are all the console receives.
        server.command(server.getConsole(), "/sb");
        server.command(server.getConsole(), "/sb Zed");
        assertEquals(List.of("[Help] Gebruik: /sb <speler>", "[Error] Speler niet gevonden"), shown(server.getConsole().getMessages()));
    }
}
