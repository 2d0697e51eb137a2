/*
 * Drives the resource pack handshake through scheduled ticks. A joining player is sent the pack 20
 * ticks after joining. Their answer either frees them or gets them kicked, and a player who gives
 * no answer is kicked 600 ticks after the send. /resourcepack set and staff set store their URLs
 * in MainConfig.yml, and send and sendall push the current pack to players.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;
import org.junit.jupiter.api.Test;

/** The resource pack every player must take, and /resourcepack. */
class ResourcePackTest extends ServerTest {

    @Test
    void aJoiningPlayerIsSentThePackAndFreedWhenTheyAccept() {
        Player ann = server.join("Ann");
        server.tick(19);
        // At 19 ticks nothing has been sent; the pack goes out on tick 20.
        assertNull(ann.getResourcePack());
        server.tick(1);
        // The URL sent before any /resourcepack set has run.
        assertEquals("urlhier", ann.getResourcePack());
        server.tick(2);
        // The accept and load answers arrive over the next two ticks, each shown as a message, so
        // the second to last line is the accept.
        assertEquals("[Texturepack] Geaccepteerd", shown(ann.getMessages()).get(ann.getMessages().size() - 2));
        assertEquals("[Texturepack] Geladen", last(ann));
        server.tick(600);
        // Once the pack has loaded, the 600-tick deadline no longer kicks.
        assertTrue(ann.isOnline());
    }

    @Test
    void declinedFailedOrNoAnswerKicks() {
        Player declined = server.join("Ann");
        declined.setResourcePackAnswer(Status.DECLINED);
        Player failed = server.join("Bob");
        // Accepting first does not save a player whose download then fails.
        failed.setResourcePackAnswer(Status.ACCEPTED, Status.FAILED_DOWNLOAD);
        Player silent = server.join("Carl");
        // An empty answer list leaves the request unanswered.
        silent.setResourcePackAnswer();

        // Two ticks after the send, the declined and failed answers have been handled.
        server.tick(22);
        assertEquals("Je hebt de resourcepack niet geaccepteerd dit is nodig om op SeldeTix te spelen!", declined.getKickMessage());
        assertTrue(failed.getKickMessage().startsWith("Het downloaden van de resourcepack is mislukt!"));
        // At 22 + 597 = 619 ticks after joining, 599 after the send on tick 20, Carl is still
        // online; the kick falls on tick 620, exactly 600 ticks after the send.
        server.tick(597);
        assertTrue(silent.isOnline());
        server.tick(1);
        assertFalse(silent.isOnline());
        assertEquals("§6Je hebt de resourcepack niet op tijd geaccepteerd dit is nodig om op SeldeTix te spelen!", silent.getKickMessage());
    }

    @Test
    void resourcepackSetsAndSendsPacks() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");
        // Lets Ann's first pack be sent and answered before the commands run.
        server.tick(22);

        server.command(admin, "/resourcepack set https://pack.example/gc.zip");
        server.command(admin, "/resourcepack send Ann");
        server.tick(20);
        // The admin holds the new URL as well as Ann.
        assertEquals("https://pack.example/gc.zip", admin.getResourcePack());
        assertEquals("https://pack.example/gc.zip", ann.getResourcePack());
        assertEquals("https://pack.example/gc.zip", saved("MainConfig.yml").getString("TexturepackURL"));

        server.command(admin, "/resourcepack staff set https://pack.example/staff.zip");
        server.tick(20);
        assertEquals("https://pack.example/staff.zip", admin.getResourcePack());
        assertEquals("https://pack.example/staff.zip", saved("MainConfig.yml").getString("StaffTexturepackURL"));
        // After staff set, a bare /resourcepack staff leaves the admin holding the regular pack
        // again.
        server.command(admin, "/resourcepack staff");
        server.tick(20);
        assertEquals("https://pack.example/gc.zip", admin.getResourcePack());
        server.command(admin, "/resourcepack staff Ann");
        // Only staff can be given the staff pack.
        assertEquals("[Error] Ann § is geen stafflid. Daarom kan diegene geen staff resourcepack krijgen", last(admin));

        server.command(admin, "/resourcepack set https://pack.example/v2.zip");
        server.command(admin, "/resourcepack sendall");
        server.tick(20);
        // sendall pushes the latest URL to Ann without naming her.
        assertEquals("https://pack.example/v2.zip", ann.getResourcePack());
        server.command(admin, "/resourcepack send Zed");
        assertEquals("[Error] Kon speler Zed niet vinden", last(admin));
    }

    @Test
    void theConsoleSetsThePacks() {
        server.command(server.getConsole(), "/resourcepack set https://pack.example/gc.zip");
        server.command(server.getConsole(), "/resourcepack staff set https://pack.example/staff.zip");
        assertEquals("https://pack.example/gc.zip", saved("MainConfig.yml").getString("TexturepackURL"));
        assertEquals("https://pack.example/staff.zip", saved("MainConfig.yml").getString("StaffTexturepackURL"));
    }

    /** Task ids count the tasks scheduled: none is left asking a player who left before the pack was sent. */
    @Test
    void aPlayerWhoLeftIsNotAskedAgain() {
        // Quits in the same tick as the join, before the 20-tick delay has sent anything.
        server.quit(server.join("Ann"));
        server.tick(40);
        // The empty task only samples the id the scheduler hands out next.
        int id = server.getScheduler().runTask(server.getPlugin(), () -> { }).getTaskId();
        server.tick(100);
        assertEquals(id + 1, server.getScheduler().runTask(server.getPlugin(), () -> { }).getTaskId());
    }
}
