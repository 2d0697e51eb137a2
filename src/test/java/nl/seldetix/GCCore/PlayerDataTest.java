/*
 * Joins and quits players and checks what the plugin saves and shows for them. This covers the
 * name and UUID maps in PlayerInfo.yml, the per-player coin file, the fixed spawn for non-staff,
 * the scoreboard teams, and the SendOp proxy message for staff. Two tests seed files with write
 * before a join, one of them across a restart. They check that a renamed player's old entry is
 * dropped, and that a player file which cannot be read gets the player kicked a second later while
 * the file's bytes stay as they were.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** Join and quit. */
class PlayerDataTest extends ServerTest {

    @Test
    void joinRecordsTheNameGivesStarterCoinsSpawnsAndSetsTheScoreboard() {
        Player ann = server.join("Ann");
        Player bob = server.join("Bob");

        YamlConfiguration info = saved("PlayerInfo.yml");
        assertEquals("Ann", info.getString("uuidtoname." + ann.getUniqueId()));
        assertEquals(ann.getUniqueId().toString(), info.getString("nametouuid.Ann"));
        // Non-staff are moved to this fixed point facing yaw -90, while staff keep the world
        // spawn.
        assertEquals(new Location(ann.getWorld(), -1211.5, 72, -647.5, -90, 0), ann.getLocation());
        Scoreboard board = ann.getScoreboard();
        assertEquals("gc", board.getObjective(DisplaySlot.SIDEBAR).getName());
        // The money prefix is the grey colour code §7 followed by the balance, 100 starter coins
        // here; coins() in ServerTest strips those first two characters to parse it.
        assertEquals("§7100", board.getTeam("money").getPrefix());
        // With Ann and Bob both online, each board counts 2.
        assertEquals("§72", board.getTeam("onlineCounter").getPrefix());
        assertEquals("§72", bob.getScoreboard().getTeam("onlineCounter").getPrefix());

        server.quit(bob);
        // Bob's quit lowers the count to 1 on Ann's board, the same Scoreboard object read before.
        assertEquals("§71", board.getTeam("onlineCounter").getPrefix());
        // The player file under players/ is named by UUID and holds the coins as written on quit.
        assertEquals(100, saved("players/" + bob.getUniqueId() + ".yml").getInt("coins"));
    }

    @Test
    void staffStaysWhereTheyAreAndIsAnnouncedToTheProxy() throws IOException {
        Player staff = server.join("Staff", "gccore.staff");
        // The proxy message is only looked for after one tick has passed.
        server.tick(1);

        assertEquals(staff.getWorld().getSpawnLocation(), staff.getLocation());
        // Index 0 is the first plugin message recorded, and its payload is read with readUTF field
        // by field, as the proxy would read it.
        Server.PluginMessage message = server.getPluginMessages().get(0);
        assertEquals("gc:general", message.channel());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.data()));
        assertEquals("SendOp", in.readUTF());
        assertEquals("Staff", in.readUTF());
    }

    @Test
    void aChangedNameReplacesTheOldOne() throws IOException {
        Player ann = server.join("Ann");
        server.quit(ann);
        // Seeds both maps with an older name for Ann's UUID, and the restart makes the plugin
        // start from this file.
        write("PlayerInfo.yml", "uuidtoname:\n  " + ann.getUniqueId() + ": OldAnn\nnametouuid:\n  OldAnn: " + ann.getUniqueId() + "\n");
        server = server.restart();

        server.join("Ann");

        YamlConfiguration info = saved("PlayerInfo.yml");
        assertEquals("Ann", info.getString("uuidtoname." + ann.getUniqueId()));
        assertEquals(ann.getUniqueId().toString(), info.getString("nametouuid.Ann"));
        // The reverse entry under the old name must go, or nametouuid would map two names to one
        // UUID.
        assertFalse(info.contains("nametouuid.OldAnn"));
    }

    @Test
    void aPlayerFileThatCannotBeReadGetsThePlayerKickedASecondLaterAndIsKept() throws IOException {
        Player ann = server.join("Ann");
        server.quit(ann);
        // An unclosed flow sequence, so the YAML cannot be parsed.
        write("players/" + ann.getUniqueId() + ".yml", "coins: [100\n");

        ann = server.join("Ann");
        // At 19 ticks Ann is still online; the kick falls on tick 20, one second at 20 ticks per
        // second.
        server.tick(19);
        assertTrue(ann.isOnline());
        server.tick(1);

        assertFalse(ann.isOnline());
        assertTrue(ann.getKickMessage().startsWith("Er is aan onze kant een conflict opgetreden"));
        // The unreadable file must survive byte for byte, so the kick does not overwrite the
        // player's stored data.
        assertEquals("coins: [100\n", Files.readString(folder.toPath().resolve("plugins/GCCore/players/" + ann.getUniqueId() + ".yml")));
        // After the kick, a lookup by name finds no one.
        assertNull(server.getPlayer("Ann"));

        Player bob = server.join("Bob");
        server.quit(bob);
        Path file = folder.toPath().resolve("plugins/GCCore/players/" + bob.getUniqueId() + ".yml");
        // Written as ISO-8859-1, the ë becomes the single byte 0xEB, which is not valid UTF-8, and
        // the test expects the same kick even though the YAML itself is well formed.
        Files.write(file, "coins: 250\nnaam: Zo\u00eb\n".getBytes(StandardCharsets.ISO_8859_1));
        bob = server.join("Bob");
        server.tick(20);
        assertFalse(bob.isOnline());
        // Read back in the same charset to show the bytes were left untouched.
        assertEquals("coins: 250\nnaam: Zo\u00eb\n", Files.readString(file, StandardCharsets.ISO_8859_1));
    }
}
