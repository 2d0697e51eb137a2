/*
 * Exercises the WC feature through commands, block clicks and ticks. A moving player's WC level
 * rises each minute and is shown as a 40-segment action bar; a full level brings a fine and resets
 * the level to 0. Admins register cauldrons as WCs and link doors to them with a /wc subcommand
 * followed by a right click, and WC.yml keeps the list across a restart. Using a WC needs a high
 * enough level and locks the WC and its door against others for a while, and registered blocks
 * cannot be broken. /wc setlevel and getlevel clamp and check their input.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

/** The WC level, registering WCs and doors, using a WC, and /wc. */
class WCTest extends ServerTest {

    /**
     * An admin holding the wc and eco permissions that /wc and /eco need.
     */
    private Player wcAdmin() {
        return server.join("Admin", "gccore.staff", "gccore.wc", "gccore.general.use", "gccore.general.eco");
    }

    /** A door: its bottom half at y 64, its top half above. */
    private Block door(World world, int x, int z) {
        // The bottom block gets default door data and the top half is set explicitly, so the two
        // halves form one door.
        Block bottom = world.getBlockAt(x, 64, z);
        bottom.setType(Material.OAK_DOOR);
        Block top = bottom.getRelative(0, 1, 0);
        Door data = (Door) Material.OAK_DOOR.createBlockData();
        data.setHalf(Door.Half.TOP);
        top.setBlockData(data);
        return bottom;
    }

    private void register(Player admin, String what, Block block) {
        server.command(admin, "/wc " + what);
        // The subcommand arms the admin, and the next right click picks the block it applies to.
        server.interact(admin, Action.RIGHT_CLICK_BLOCK, block);
    }

    private List<Map<String, Object>> savedWcs() {
        // Each entry of the wcs list is a serializable object, and serialize turns it into the map
        // of id and location strings the tests compare.
        return saved("WC.yml").getList("wcs").stream().map(wc -> ((ConfigurationSerializable) wc).serialize()).toList();
    }

    @Test
    void theWcLevelRisesForActivePlayersUntilTheFine() {
        Player ann = server.join("Ann");
        Player bob = server.join("Bob");
        for (int minute = 1; minute <= 5; minute++) {
            // Changing the yaw each minute makes Ann count as active, while Bob never moves.
            server.move(ann, new Location(ann.getWorld(), ann.getLocation().getX(), 72, ann.getLocation().getZ(), 10 * minute, 0));
            // 1200 ticks is one minute at 20 ticks per second.
            server.tick(1200);
        }
        server.tick(1);
        // After five active minutes, one of the 40 segments is blue and 39 are grey.
        assertEquals("§fWC: [§9|" + "§7|".repeat(39) + "§f]", ann.getActionBars().get(ann.getActionBars().size() - 1));
        // Bob, who stayed still, is shown no WC bar.
        assertTrue(bob.getActionBars().stream().noneMatch(bar -> bar.startsWith("§fWC")));

        Player admin = wcAdmin();
        // 40 is the top level, as wcLevelsAreSetAndRead shows setlevel 55 being clamped to it.
        server.command(admin, "/wc setlevel Ann 40");
        // Lowers Ann's balance by 70 before the fine comes due.
        server.command(admin, "/eco take 70 Ann");
        for (int minute = 6; minute <= 10; minute++) {
            server.move(ann, new Location(ann.getWorld(), ann.getLocation().getX(), 72, ann.getLocation().getZ(), 10 * minute, 0));
            server.tick(1200);
        }
        // The fine message names 75 coins, while the removal message checked below reports 48.
        assertEquals("[SeldeTix] OEPS! Je hebt op het pad geplast, de boete is 75 coins", shown(ann.getMessages()).stream()
                .filter(m -> m.contains("OEPS")).findFirst().orElse(""));
        server.command(admin, "/wc getlevel Ann");
        // The fine resets the level to 0.
        assertEquals("[Info] Het wc level van Ann is: 0", last(admin));
        assertTrue(saw(ann, "[Info] Er zijn 48 coins verwijderd van je account"));

        server.quit(ann);
        server.quit(bob);
        server.quit(admin);
        server.tick(6000);
        // With no one online for 6000 ticks, five minutes, the repeating WC task is cancelled and
        // logs that it was.
        assertTrue(server.getLog().contains("[INFO] [GCCore] WC task cancelled"));
    }

    @Test
    void wcsAndDoorsAreRegisteredRemovedAndKeptAcrossARestart() {
        Player admin = wcAdmin();
        World world = admin.getWorld();
        Block first = world.getBlockAt(10, 64, 10);
        first.setType(Material.CAULDRON);
        Block second = world.getBlockAt(14, 64, 10);
        second.setType(Material.CAULDRON);
        Block door = door(world, 10, 12);

        register(admin, "add wc", first);
        assertEquals("[Info] Deze wc is succesvol geregistreerd", last(admin));
        // Registering fills the cauldron with water.
        assertEquals(Material.WATER_CAULDRON, first.getType());
        // add door starts with a click on the WC, and the next click on a door links that door.
        register(admin, "add door", first);
        assertEquals("[Info] Deze wc is succesvol opgeslagen. Klik nu op een deur om deze te linken", last(admin));
        // Clicking the top half links the same door as clicking the bottom would.
        server.interact(admin, Action.RIGHT_CLICK_BLOCK, door.getRelative(0, 1, 0));
        assertEquals("[Info] Deze deur is succesvol gelinkt", last(admin));

        // The restart reloads WC.yml, so the new WC's id follows the saved one.
        server = server.restart();
        admin = wcAdmin();
        register(admin, "add wc", second);
        // Locations are saved as world,x,y,z strings, and a WC with no door stores the text null.
        assertEquals(List.of(Map.of("id", 0, "doorLocation", "Lobby,10,64,12", "wcLocation", "Lobby,10,64,10"),
                Map.of("id", 1, "doorLocation", "null", "wcLocation", "Lobby,14,64,10")), savedWcs());

        // After the restart, the door is still found by clicking its bottom block.
        register(admin, "remove door", door);
        assertEquals("[Info] Deze deur is succesvol verwijderd", last(admin));
        register(admin, "remove wc", second);
        assertEquals("[Info] Deze wc is succesvol verwijderd", last(admin));
        // Removing a WC keeps its entry and id but sets its locations to null.
        assertEquals(List.of(Map.of("id", 0, "doorLocation", "null", "wcLocation", "Lobby,10,64,10"),
                Map.of("id", 1, "doorLocation", "null", "wcLocation", "null")), savedWcs());
    }

    @Test
    void aWcIsUsedOnceAtATimeAndItsDoorClosesAgain() {
        Player admin = wcAdmin();
        World world = admin.getWorld();
        Block wc = world.getBlockAt(10, 64, 10);
        wc.setType(Material.CAULDRON);
        Block door = door(world, 10, 12);
        register(admin, "add wc", wc);
        // add door, then the click on the door below links the two.
        register(admin, "add door", wc);
        server.interact(admin, Action.RIGHT_CLICK_BLOCK, door);
        server.tick(60);
        Player ann = server.join("Ann");
        Player bob = server.join("Bob");
        // Ann stands on the block between the WC and its door, and Bob next to her.
        ann.setLocation(new Location(world, 10.5, 64, 11.5));
        bob.setLocation(new Location(world, 11, 64, 11));

        server.interact(ann, Action.RIGHT_CLICK_BLOCK, wc);
        // A freshly joined player's level is too low to use a WC.
        assertEquals("[Info] Je hebt nog niet de behoefte om naar de wc te gaan", last(ann));
        server.command(admin, "/wc setlevel Ann 20");
        // Level 20 is enough.
        server.interact(ann, Action.RIGHT_CLICK_BLOCK, wc);
        assertEquals("[Info] Je gaat naar de WC", last(ann));
        // While in use, the cauldron shows level 3.
        assertEquals(3, ((Levelled) wc.getBlockData()).getLevel());
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, wc);
        assertEquals("[Help] Deze wc is helaas bezet, probeer een andere wc", last(bob));
        // While the WC is taken, others' attempts to open its door are cancelled and the door
        // stays shut.
        assertTrue(server.interact(bob, Action.RIGHT_CLICK_BLOCK, door).isCancelled());
        assertFalse(((Openable) door.getBlockData()).isOpen());

        server.tick(40);
        // After 40 ticks the use ends: the cauldron drops to level 1, the level resets, and Ann's
        // scoreboard shows 145 coins, up from the 100 she joined with.
        assertEquals(1, ((Levelled) wc.getBlockData()).getLevel());
        assertEquals(145, coins(ann));
        server.command(admin, "/wc getlevel Ann");
        assertEquals("[Info] Het wc level van Ann is: 0", last(admin));
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, door.getRelative(0, 1, 0));
        // Once the WC is free, the door opens from its top half.
        assertTrue(((Openable) door.getBlockData()).isOpen());
        server.tick(60);
        // Sixty ticks later the door has closed by itself.
        assertFalse(((Openable) door.getRelative(0, 1, 0).getBlockData()).isOpen());

        // breakBlock returns false when the break is refused, for the WC and for either half of a
        // registered door.
        assertFalse(server.breakBlock(admin, wc));
        assertFalse(server.breakBlock(admin, door.getRelative(0, 1, 0)));
        assertEquals("[Error] Je kan deze deur niet weghalen, deze is geregistreerd. Gebruik /wc remove door om de registratie weg te halen", last(admin));
    }

    @Test
    void wcLevelsAreSetAndRead() {
        Player admin = wcAdmin();
        server.join("Ann");

        server.command(admin, "/wc setlevel Ann 55");
        // 55 is clamped to 40; the message joins the name and the next word without a space.
        assertEquals("[Help] Je hebt het WC Level van Anngezet naar: 40", last(admin));
        // With only a number, the level is set on the sender.
        server.command(admin, "/wc setlevel 12");
        server.command(admin, "/wc getlevel Admin");
        assertEquals("[Info] Het wc level van Admin is: 12", last(admin));
        server.command(admin, "/wc setlevel Ann -1");
        // Negative levels are refused.
        assertEquals("[Error] Denk nu eens na, een level onder 0... Serieus?", last(admin));
        server.command(admin, "/wc getlevel Zed");
        assertEquals("[Error] Zedis geen geldige speler", last(admin));
        server.command(server.getConsole(), "/wc setlevel Ann 5");
        List<String> console = server.getConsole().getMessages();
        // The console line keeps its colour codes, since only player lines go through last, which
        // strips them.
        assertEquals("§4[§6Error§4]§6 §oDit command kan alleen door een speler gebruikt worden", console.get(console.size() - 1));
    }
}
