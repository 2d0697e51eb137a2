/*
 * Runs world and player utility commands as an op staff admin and checks the result on the world,
 * the player or the open inventory. The commands covered are time of day, /top, vanish with its
 * boss bar, workbench and invsee, and named homes saved in PlayerInfo.yml. The vanish test reaches
 * the plugin's boss bar through the reflective call helper. The last tests check that /time
 * refuses the console and that /home returns the player to the home's world.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_17_R1.boss.CraftBossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.Test;

/** Time, top, vanish, workbench, invsee and homes. */
class WorldCommandsTest extends ServerTest {

    @Test
    void timeIsSetToDayNightOrTicks() {
        Player admin = admin("Admin");
        World world = admin.getWorld();

        server.command(admin, "/time night");
        // night sets the world time to 14000 ticks.
        assertEquals(14000, world.getTime());
        server.command(admin, "/time set 6000");
        assertEquals(6000, world.getTime());
        server.command(admin, "/time set day");
        // day sets it to 0.
        assertEquals(0, world.getTime());
        server.command(admin, "/time noon");
        // A word that is neither day nor night is taken as a number, and this one is refused.
        assertEquals("[Error] noon is geen geldig getal", last(admin));
    }

    @Test
    void topGoesAboveTheCeiling() {
        Player admin = admin("Admin");
        World world = admin.getWorld();
        server.command(admin, "/top");
        // With no blocks above, there is nowhere to go.
        assertEquals("[Error] Geen geldige locatie gevonden boven je", last(admin));

        world.getBlockAt(0, 63, 0).setType(Material.STONE);
        // A floor at y 63 and a ceiling at y 70 in the column at 0,0.
        world.getBlockAt(0, 70, 0).setType(Material.STONE);
        server.command(admin, "/top");

        // The admin ends up centred on the block at y 72, above the ceiling at 70.
        assertEquals(new Location(world, 0.5, 72, 0.5), admin.getLocation());
        assertTrue(saw(admin, "[Info] Woeshshhshshshadjfhasd"));
    }

    @Test
    void vanishHidesFromEveryoneUntilAskedAgain() throws ReflectiveOperationException {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        server.command(admin, "/vanish");
        Player bob = server.join("Bob");
        // Ann was online before the vanish and Bob joined after it, yet both are unable to see the
        // admin.
        assertFalse(ann.canSee(admin));
        assertFalse(bob.canSee(admin));
        // getBar is a static method of VanishCommand, reached through the plugin's own class
        // loader.
        CraftBossBar bar = (CraftBossBar) call(pluginClass("Core.Commands.VanishCommand"), "getBar");
        assertEquals(List.of(admin), bar.getPlayers());
        assertEquals("§6Je bent in vanish", bar.getTitle());

        server.command(admin, "/vanish");
        assertTrue(ann.canSee(admin));
        assertTrue(bob.canSee(admin));
        // The bar read earlier now holds no player.
        assertEquals(List.of(), bar.getPlayers());
    }

    @Test
    void workbenchAndInvseeOpenViews() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        server.command(admin, "/workbench");
        assertEquals(InventoryType.WORKBENCH, admin.getOpenInventory().getType());
        server.command(admin, "/invsee Ann");
        // The open top inventory is Ann's own inventory object.
        assertSame(ann.getInventory(), admin.getOpenInventory().getTopInventory());
        server.command(admin, "/invsee Zed");
        assertEquals("[Error] Kon speler: Zed niet vinden", last(admin));
        server.command(admin, "/invsee");
        assertEquals("[Help] Gebruik: /invsee <speler>", last(admin));
    }

    @Test
    void homesAreSavedListedAndVisited() {
        Player admin = admin("Admin");
        World world = admin.getWorld();
        admin.setLocation(new Location(world, 10.5, 65, -3.5, 90, 0));

        server.command(admin, "/home set thuis");
        assertEquals("[Info] Home: thuis is aangemaakt", last(admin));
        // Only x, y and z go into the loc string, joined by colons.
        assertEquals("10.5:65.0:-3.5", saved("PlayerInfo.yml").getString("Home." + admin.getUniqueId() + ".thuis.loc"));
        server.command(admin, "/home set thuis");
        assertEquals("[Error] Home: thuis bestaat al", last(admin));

        admin.setLocation(world.getSpawnLocation());
        server.command(admin, "/home thuis");
        // The teleport also restores the yaw of 90 that the admin faced when setting the home.
        assertEquals(new Location(world, 10.5, 65, -3.5, 90, 0), admin.getLocation());
        server.command(admin, "/home listhomes");
        // listhomes shows each home by its name.
        assertEquals("[Info] Home: thuis", last(admin));
        server.command(admin, "/home werk");
        assertEquals("[Error] Home: werk bestaat niet", last(admin));
    }

    @Test
    void timeFromTheConsoleIsRefused() {
        server.command(server.getConsole(), "/time day");
        // The refusal is the only line the console receives.
        assertEquals(List.of("[Error] Dit command kan alleen door een speler gebruikt worden"), shown(server.getConsole().getMessages()));
    }

    @Test
    void homeLeadsBackToItsWorld() {
        Player admin = admin("Admin");
        World lobby = admin.getWorld();
        server.command(admin, "/home set thuis");
        // A new world named Park, apart from the lobby.
        admin.setLocation(new Location(new World("Park"), 0, 64, 0));
        server.command(admin, "/home thuis");
        // This is the same World instance as before, so /home switched worlds instead of staying
        // in Park.
        assertSame(lobby, admin.getWorld());
    }
}
