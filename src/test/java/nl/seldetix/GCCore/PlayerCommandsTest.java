/*
 * Runs the player commands feed, heal, fly, game mode and speed from an admin or from the console
 * against themselves or another player, then checks both the changed state and the messages to
 * sender and target. Ann, in player mode without permissions, cannot be switched to spectator,
 * while Mod holds gccore.inventory.commands and accepts spectator and adventure.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Feed, heal, fly, game modes and speed. */
class PlayerCommandsTest extends ServerTest {

    @Test
    void feedFillsSetsAndTellsFoodLevels() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        server.command(admin, "/feed setlevel Ann 5");
        assertEquals(5, ann.getFoodLevel());
        assertEquals("[Info] Je food bar is gezet naar: 5", last(ann));
        server.command(admin, "/feed getlevel Ann");
        assertEquals("[Info] Het foodlevel van Ann is: 5", last(admin));
        // A level above 20 is rejected with an error to the sender.
        server.command(admin, "/feed setlevel Ann 21");
        assertEquals("[Error] Je kunt geen hunger hoger dan 20 zetten", last(admin));
        // Given only a player name, the command fills the food bar to 20.
        server.command(admin, "/feed Ann");
        assertEquals(20, ann.getFoodLevel());
        assertEquals("[Info] Je hebt: Ann's food bar gevuld", last(admin));
        server.command(admin, "/feed Zed");
        assertEquals("[Error] Kon speler: Zed niet vinden", last(admin));
        server.command(admin, "/feed help");
        assertTrue(saw(admin, "[Help] /feed setlevel [playername] <level>"));
    }

    @Test
    void healFillsHealth() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");
        ann.setHealth(3);

        server.command(admin, "/heal Ann");

        assertEquals(20, ann.getHealth());
        assertEquals("[Info] Je health is gevuld", last(ann));
        assertEquals("[Info] Je hebt: Ann's health gevuld", last(admin));
    }

    @Test
    void flyToggles() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        // The same command toggles: the first call allows flight and the second takes it away.
        server.command(admin, "/fly Ann");
        assertTrue(ann.getAllowFlight());
        assertEquals("[Info] Je fly is aan gezet", last(ann));
        assertEquals("[Info] De fly van: Ann is aan gezet", last(admin));
        server.command(admin, "/fly Ann");
        assertFalse(ann.getAllowFlight());
    }

    @Test
    void gameModesAreSetByNameNumberOrShortcut() {
        Player admin = admin("Admin");
        Player mod = server.join("Mod", "gccore.staff", "gccore.inventory.commands");

        server.command(admin, "/gm survival");
        assertEquals(GameMode.SURVIVAL, admin.getGameMode());
        assertEquals("[Info] Je gamemode is naar survival gezet", last(admin));
        // A mode is accepted as a number (3 is spectator), as a name, or through the gma, gmc and
        // gms shortcuts, with the target player named last.
        server.command(admin, "/gm 3 Mod");
        assertEquals(GameMode.SPECTATOR, mod.getGameMode());
        assertEquals("[Info] De gamemode van: Mod is naar spectator gezet", last(admin));
        server.command(admin, "/gma Mod");
        assertEquals(GameMode.ADVENTURE, mod.getGameMode());
        server.command(admin, "/gmc");
        assertEquals(GameMode.CREATIVE, admin.getGameMode());
        server.command(admin, "/gms Zed");
        assertEquals("[Error] Kon speler niet vinden", last(admin));
        // An unknown mode word is reported back by name.
        server.command(admin, "/gm fly");
        assertEquals("[Error] fly is geen geldige gamemode", last(admin));
    }

    @Test
    void playerModeRefusesOtherGameModes() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann");

        // The command reports failure because player mode keeps Ann in adventure.
        server.command(admin, "/gmsp Ann");

        assertEquals(GameMode.ADVENTURE, ann.getGameMode());
        assertEquals("[Error] De gamemode van: Ann kon niet naar spectator gezet worden", last(admin));
    }

    @Test
    void speedSetsWalkOrFlySpeed() {
        Player admin = admin("Admin");

        // Level 8 gives a walk speed of 0.6. While flying, level 10 sets the fly speed to 11/9 ×
        // 0.7 − 0.1, about 0.756.
        server.command(admin, "/speed 8");
        assertEquals(0.6f, admin.getWalkSpeed(), 1e-6);
        assertEquals("[Info] Je loop snelheid is naar: 8 gezet", last(admin));
        admin.setFlying(true);
        server.command(admin, "/speed 10");
        assertEquals((11f / 9 * 0.7f) - 0.1f, admin.getFlySpeed(), 1e-6);
        // 11 is outside the accepted range and is rejected.
        server.command(admin, "/speed 11");
        assertEquals("[Error] 11 is geen geldig getal", last(admin));
    }

    @Test
    void consoleSetsTheGameModeOfANamedPlayerOnly() {
        Player admin = admin("Admin");
        // The console needs a named player: /gm without one shows the usage line, /gmc without one
        // is only echoed, and /gms Admin switches the admin to survival.
        server.command(server.getConsole(), "/gm creative");
        server.command(server.getConsole(), "/gmc");
        server.command(server.getConsole(), "/gms Admin");

        assertEquals(GameMode.SURVIVAL, admin.getGameMode());
        assertEquals(List.of("[Help] Gebruik: /gm <gamemode> [speler]", "/gmc", "[Info] De gamemode van: Admin is naar survival gezet"),
                shown(server.getConsole().getMessages()));
    }
}
