/*
 * Runs the plugin's ban, chat, ping and seen commands and decodes each recorded plugin message
 * field by field. Each check covers the channel, the order of the fields, and that nothing follows
 * the last field. sent collects one channel's payloads in the order they were sent. assertFields
 * reads an Integer expectation with readInt and any other with readUTF. The last test checks that
 * nothing is sent, and a warning is logged, when no player is online to carry a message.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Messages to the proxy, read back as the proxy reads them. */
class ProxyTest extends ServerTest {

    private List<DataInputStream> sent(String channel) {
        // Advances one tick before reading, like the other tests that only look at plugin messages
        // after a tick.
        server.tick(1);
        return server.getPluginMessages().stream().filter(m -> m.channel().equals(channel))
                .map(m -> new DataInputStream(new ByteArrayInputStream(m.data()))).toList();
    }

    private static void assertFields(DataInputStream in, Object... fields) throws IOException {
        for (Object field : fields) assertEquals(field, field instanceof Integer ? (Object) in.readInt() : in.readUTF());
        // Leftover bytes would mean the payload carried a field the expectation lacks.
        assertEquals(0, in.available());
    }

    @Test
    void banCommandsSendTheirFieldsOnGcBan() throws IOException {
        Player admin = admin("Admin");
        for (String line : new String[]{"/ban Bob 3 Slecht gedrag", "/mute Bob 0 Spam", "/kick Bob Weg jij", "/warn Bob Let op",
                "/unban Bob", "/unmute Bob", "/history Bob", "/baninfo Bob"}) {
            server.command(admin, line);
        }

        List<DataInputStream> sent = sent("gc:ban");
        // Day counts are ints; the reason is rebuilt from its words with a space after each, so
        // "Slecht gedrag" arrives as "Slecht gedrag ".
        assertFields(sent.get(0), "PlayerBan", 3, "Admin", "Bob", "Slecht gedrag ");
        // A mute of 0 days is sent as the int 0.
        assertFields(sent.get(1), "PlayerMute", 0, "Admin", "Bob", "Spam ");
        assertFields(sent.get(2), "PlayerKick", "Admin", "Bob", "Weg jij ");
        assertFields(sent.get(3), "PlayerWarn", "Admin", "Bob", "Let op ");
        assertFields(sent.get(4), "PlayerUnban", "Admin", "Bob");
        assertFields(sent.get(5), "PlayerUnmute", "Admin", "Bob");
        assertFields(sent.get(6), "PlayerHistory", "Admin", "Bob");
        assertFields(sent.get(7), "BanInfo", "Admin", "Bob");
        // This is index 1 overall, because the admin's SendOp on gc:general was recorded first at
        // join; the ban message goes out with the admin as its player.
        assertEquals(admin, server.getPluginMessages().get(1).player());
    }

    @Test
    void banCommandsCheckTheirArguments() {
        Player admin = admin("Admin");
        server.command(admin, "/ban Bob drie Slecht");
        // A day count that is not a number stops the command with an error naming the word.
        assertEquals("[Error] drie is geen geldig getal", last(admin));
        server.command(admin, "/mute Bob");
        // Too few arguments print the usage line instead.
        assertEquals("[Help] Gebruik: /mute <speler> <dagen (0 voor altijd)> <bericht>", last(admin));
        server.command(admin, "/warn Bob");
        assertEquals("[Help] Gebruik: /warn <speler> <bericht>", last(admin));
        // None of the three refused commands put anything on gc:ban.
        assertEquals(List.of(), sent("gc:ban"));
    }

    @Test
    void chatCommandsSendOnGcChat() throws IOException {
        Player admin = admin("Admin");
        server.command(admin, "/clearchat");
        server.command(admin, "/lockchat");
        server.command(admin, "/gbc &aOnderhoud om 20:00");
        server.command(admin, "/gbc zon zon zon");

        List<DataInputStream> sent = sent("gc:chat");
        assertFields(sent.get(0), "ClearChat");
        assertFields(sent.get(1), "ToggleChat");
        // The & colour code is turned into § before sending.
        assertFields(sent.get(2), "BungeeBroadcast", "§aOnderhoud om 20:00");
        // Unlike ban reasons, the broadcast text gets no trailing space.
        assertFields(sent.get(3), "BungeeBroadcast", "zon zon zon");
    }

    @Test
    void pingAndSeenSendOnGcGeneral() throws IOException {
        Player admin = admin("Admin");
        server.join("Bob");
        server.command(admin, "/ping");
        // The name is matched without regard to case, so "bob" finds Bob.
        server.command(admin, "/ping bob");
        // Carl never joined, yet SeenPlayer is still sent with the asker and the name.
        server.command(admin, "/seen Carl");
        server.command(admin, "/ping Zed");
        // An unknown name for /ping is reported to the sender.
        assertEquals("[Error] Speler: Zed is niet gevonden", last(admin));

        List<DataInputStream> sent = sent("gc:general");
        // Index 0 is the SendOp sent for the staff admin at join; a bare /ping pings the sender.
        assertFields(sent.get(0), "SendOp", "Admin");
        assertFields(sent.get(1), "PlayerPing", "Admin");
        assertFields(sent.get(2), "PlayerPing", "Bob");
        assertFields(sent.get(3), "SeenPlayer", "Admin", "Carl");
    }

    @Test
    void withNobodyOnlineNothingCanBeSent() {
        // The console is not a player, and no player is online.
        server.command(server.getConsole(), "/lockchat");
        server.tick(1);

        assertEquals(List.<Server.PluginMessage>of(), server.getPluginMessages());
        assertTrue(server.getLog().contains("[WARNING] [GCCore] No player is online unable to send message to bungeecord channel"));
    }
}
