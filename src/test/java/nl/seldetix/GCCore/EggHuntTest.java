/*
 * Covers the Easter egg hunt. Staff register player-head blocks as eggs with /paasei while looking
 * at them, and players find them by right-clicking. The module is off until MainConfig.yml sets
 * EggHuntEnabled to true and the plugin is restarted or reloaded. Eggs are stored as world:x:y:z
 * strings in Eggs.yml, and each player's finds go to a file of their own under eggs.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

/** Registering eggs and finding them. */
class EggHuntTest extends ServerTest {

    /**
     * A complete MainConfig.yml with the hunt switched on, written over the default before a
     * restart or reload.
     */
    private static final String HUNT_ON = "TexturepackURL: urlhier\nStaffTexturepackURL: urlhier\nWCEnabled: true\nEggHuntEnabled: true\n";

    /** An egg three blocks east of the spawn, at eye height, that the player looks at. */
    private Block eggInSight(Player p) {
        Block egg = p.getWorld().getBlockAt(3, 65, 0);
        egg.setType(Material.PLAYER_HEAD);
        // Yaw -90 faces along +x. The eyes of a player standing at (0.5, 64, 0.5) are near y 65.6,
        // so they look straight at the head at (3, 65, 0).
        p.setLocation(new Location(p.getWorld(), 0.5, 64, 0.5, -90, 0));
        return egg;
    }

    @Test
    void eggsAreRegisteredListedRemovedAndProtected() throws IOException {
        Player admin = admin("Admin");
        // This first command runs with the default config, where the hunt is off.
        server.command(admin, "/paasei register");
        assertEquals("[Error] De paasei module is disabled, het is nu niet mogelijk om commandso's uit te voeren", last(admin));
        write("MainConfig.yml", HUNT_ON);
        server = server.restart();
        admin = admin("Admin");
        World world = admin.getWorld();
        Block egg = eggInSight(admin);

        server.command(admin, "/paasei register");
        assertEquals("[Paasei] Paasei succesvol toegevoegd", last(admin));
        server.command(admin, "/paasei register");
        assertEquals("[Error] Dit paasei staat al geregistreerd", last(admin));
        server.command(admin, "/paasei list");
        assertEquals("Lobby: 3, 65, 0", last(admin));
        // Breaking a registered egg is cancelled, and the entry is in Eggs.yml by the time the
        // admin quits.
        assertFalse(server.breakBlock(admin, egg));
        assertEquals("[Paasei] Je kunt dit paasei niet kapot maken, gebruik /paasei remove om het weg te halen", last(admin));
        server.quit(admin);
        assertEquals(List.of("Lobby:3:65:0"), saved("Eggs.yml").getList("Eggs"));

        admin = admin("Admin");
        eggInSight(admin);
        server.command(admin, "/paasei total");
        assertEquals("[Paasei] Totale hoeveelheid geregistreerde eieren: 1", last(admin));
        // remove deletes the head block as well as the entry, and the stored list becomes empty.
        server.command(admin, "/paasei remove");
        assertEquals("[Paasei] Paasei succesvol verwijderd", last(admin));
        assertEquals(Material.AIR, egg.getType());
        assertEquals(List.of(), saved("Eggs.yml").getList("Eggs"));

        world.getBlockAt(3, 65, 0).setType(Material.PLAYER_HEAD);
        server.command(admin, "/paasei register");
        // The same remove all leaves the head in place for the first admin but clears entry and
        // block for the second admin account.
        server.command(admin, "/paasei remove all");
        assertEquals(Material.PLAYER_HEAD, egg.getType());
        Player exampleAdmin = admin("ExampleAdmin01");
        server.command(exampleAdmin, "/paasei remove all");
        assertEquals("[Paasei] Alle paaseieren succesvol verwijderd", last(exampleAdmin));
        assertEquals(Material.AIR, egg.getType());
    }

    /**
     * A find counts once: the scoreboard goes from 0 to 1 with a level-up sound. After a reload, a
     * second click only reports the earlier find, so finds outlast the reload.
     */
    @Test
    void findingAnEggCountsOnceAndIsRanked() throws IOException {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");
        write("MainConfig.yml", HUNT_ON);
        server.command(admin, "/gccore reload");
        assertEquals("§70", ann.getScoreboard().getTeam("easteregg").getPrefix());
        Block egg = eggInSight(admin);
        server.command(admin, "/paasei register");

        server.interact(ann, Action.RIGHT_CLICK_BLOCK, egg);
        assertEquals("[Paasei] Je hebt een paasei gevonden", last(ann));
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, ann.getSounds().get(ann.getSounds().size() - 1));
        assertEquals("§71", ann.getScoreboard().getTeam("easteregg").getPrefix());
        server.command(admin, "/gccore reload");
        server.interact(ann, Action.RIGHT_CLICK_BLOCK, egg);
        assertEquals("[Paasei] Je hebt dit paasei al eerder gevonden", last(ann));
        assertEquals("§71", ann.getScoreboard().getTeam("easteregg").getPrefix());

        server.command(admin, "/paasei count");
        // The test advances one tick before reading the console, so the ranking line is expected
        // only then.
        server.tick(1);
        assertTrue(server.getLog().contains("[INFO] [GCCore] [Paasei Count] 1. Ann(1)"));
        assertEquals("[Paasei] Sorteren voltooid. Check de console voor de uitslag", last(admin));
        // With the flag turned off and reloaded, the commands are blocked again, but the player's
        // own egg file keeps its find.
        write("MainConfig.yml", HUNT_ON.replace("EggHuntEnabled: true", "EggHuntEnabled: false"));
        server.command(admin, "/gccore reload");
        server.command(admin, "/paasei count");
        assertEquals("[Error] De paasei module is disabled, het is nu niet mogelijk om commandso's uit te voeren", last(admin));
        assertEquals(List.of("Lobby:3:65:0"), saved("eggs/" + ann.getUniqueId() + ".yml").getList("Eggs"));
    }
}
