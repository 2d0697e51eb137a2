/*
 * Checks the lobby's protections by firing Bukkit events and simulated interactions from an
 * ordinary player and from an admin, then comparing whether each ends up cancelled. Ann has no
 * special permissions, so her actions are the ones blocked while the admin's mostly pass, and many
 * checks come in pairs to pin down that split. Further tests cover blocked commands, coloured sign
 * lines, the chipped-anvil bin that accepts items, and levitation being cleared on teleport.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Lectern;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerTakeLecternBookEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** The rules of the lobby. */
class LobbyRulesTest extends ServerTest {

    @Test
    void blockedCommandsAreCancelled() {
        Player ann = server.join("Ann");
        Player admin = admin("Admin");

        // Each line is blocked for the admin too, including namespaced forms and prefixes with
        // arguments such as "/pl x"; the third assert argument labels the line that failed.
        for (String line : new String[]{"/me zwaait", "/minecraft:me", "/stop", "/reload", "/plugins", "/pl x", "/?", "/bukkit:help"}) {
            server.command(admin, line);
            assertEquals("[Info] Lijkt me niet zo'n goed plan ;)", last(admin), line);
        }
        // /train is blocked for Ann, but for the admin it falls through to the server's
        // unknown-command reply, so this block depends on permission.
        server.command(ann, "/train");
        assertEquals("[Info] Lijkt me niet zo'n goed plan ;)", last(ann));
        server.command(admin, "/train");
        assertEquals("Unknown command. Type \"/help\" for help.", last(admin));
    }

    @Test
    void theLobbyIsProtected() {
        Player ann = server.join("Ann");
        Player admin = admin("Admin");
        World world = ann.getWorld();
        Location at = new Location(world, 3, 64, 3);
        ItemFrame frame = world.addEntity(new ItemFrame(at));

        // Weather changes and damage to players are cancelled, while a villager can still be hurt.
        assertTrue(server.callEvent(new WeatherChangeEvent(world)).isCancelled());
        assertTrue(server.callEvent(new EntityDamageEvent(ann)).isCancelled());
        assertFalse(server.callEvent(new EntityDamageEvent(world.addEntity(new Villager(at)))).isCancelled());
        // Manipulating an armor stand is cancelled even for the admin; here the event is built
        // around the item frame entity.
        assertTrue(server.callEvent(new PlayerArmorStandManipulateEvent(admin, frame)).isCancelled());
        assertTrue(server.interactEntity(ann, frame).isCancelled());
        assertFalse(server.interactEntity(admin, frame).isCancelled());
        assertTrue(server.callEvent(new EntityDamageByEntityEvent(ann, frame)).isCancelled());
        assertFalse(server.callEvent(new EntityDamageByEntityEvent(admin, frame)).isCancelled());
        // A projectile shot by Ann that hits the frame is cancelled, and the arrow itself is
        // removed, so isValid turns false.
        Projectile arrow = world.addEntity(new Projectile(at, ann));
        assertTrue(server.callEvent(new EntityDamageByEntityEvent(arrow, frame)).isCancelled());
        assertFalse(arrow.isValid());
        assertTrue(server.callEvent(new HangingBreakByEntityEvent(frame, ann)).isCancelled());
        assertFalse(server.callEvent(new HangingBreakByEntityEvent(frame, admin)).isCancelled());
        // Ann may not take a book from a lectern; the admin may.
        assertTrue(server.callEvent(new PlayerTakeLecternBookEvent(ann)).isCancelled());
        assertFalse(server.callEvent(new PlayerTakeLecternBookEvent(admin)).isCancelled());

        // Right-clicking a dragon egg or a damaged anvil is cancelled even for the admin.
        Block egg = world.getBlockAt(5, 64, 5);
        egg.setType(Material.DRAGON_EGG);
        assertTrue(server.interact(admin, Action.RIGHT_CLICK_BLOCK, egg).isCancelled());
        egg.setType(Material.DAMAGED_ANVIL);
        assertTrue(server.interact(admin, Action.RIGHT_CLICK_BLOCK, egg).isCancelled());

        // A click in the top inventory is cancelled for Ann and allowed for the admin.
        ann.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.BREAD));
        assertTrue(server.click(ann, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        assertFalse(server.click(admin, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
    }

    @Test
    void onlyPlatesAndWrittenLecternsMayBeUsed() {
        Player ann = server.join("Ann");
        Player admin = admin("Admin");
        World world = ann.getWorld();
        Block gate = world.getBlockAt(2, 64, 1);
        gate.setType(Material.OAK_FENCE_GATE);
        Block plate = world.getBlockAt(3, 64, 1);
        plate.setType(Material.STONE_PRESSURE_PLATE);
        Block lectern = world.getBlockAt(4, 64, 1);
        lectern.setType(Material.LECTERN);

        // Ann's click leaves the gate closed, yet her stepping on a pressure plate is not
        // cancelled.
        server.interact(ann, Action.RIGHT_CLICK_BLOCK, gate);
        assertFalse(((Openable) gate.getBlockData()).isOpen());
        assertFalse(server.interact(ann, Action.PHYSICAL, plate).isCancelled());
        // An empty lectern is blocked for Ann; once a written book sits in its inventory, the same
        // click goes through.
        assertTrue(server.interact(ann, Action.RIGHT_CLICK_BLOCK, lectern).isCancelled());
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();
        meta.setPages("Welkom in het park");
        book.setItemMeta(meta);
        ((Lectern) lectern.getState()).getInventory().setItem(0, book);
        assertFalse(server.interact(ann, Action.RIGHT_CLICK_BLOCK, lectern).isCancelled());

        // The admin's click on the same gate opens it.
        server.interact(admin, Action.RIGHT_CLICK_BLOCK, gate);
        assertTrue(((Openable) gate.getBlockData()).isOpen());
    }

    @Test
    void signLinesGetTheirColours() {
        Player ann = server.join("Ann");
        String[] lines = {"&aWelkom", "&lin het", "park", ""};

        // The event is given the array itself, so the & codes translated by the listener are read
        // back from that same array, while plain and empty lines stay as they are.
        server.callEvent(new SignChangeEvent(ann.getWorld().getBlockAt(0, 64, 0), ann, lines));

        assertArrayEquals(new String[]{"§aWelkom", "§lin het", "park", ""}, lines);
    }

    @Test
    void theChippedAnvilIsABinWhereItemsMoveFreely() {
        Player ann = server.join("Ann");
        Block anvil = ann.getWorld().getBlockAt(0, 64, 2);
        anvil.setType(Material.CHIPPED_ANVIL);
        ann.getInventory().setItem(10, new ItemStack(Material.APPLE));

        // Right-clicking the chipped anvil is cancelled, and a 36-slot inventory titled Prullenbak
        // opens instead.
        assertTrue(server.interact(ann, Action.RIGHT_CLICK_BLOCK, anvil).isCancelled());
        assertEquals("§8Prullenbak", ann.getOpenInventory().getTitle());
        assertEquals(36, ann.getOpenInventory().getTopInventory().getSize());

        // Raw slot 37 comes right after the 36 top slots: raw 36 is player slot 9, so 37 is slot
        // 10, which holds the apple. Picking it up and placing it in top slot 5 moves it, and the
        // bin lets that happen.
        server.click(ann, 37, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        server.click(ann, 5, ClickType.LEFT, InventoryAction.PLACE_ALL);
        assertNull(ann.getInventory().getItem(10));
        assertEquals(new ItemStack(Material.APPLE), ann.getOpenInventory().getTopInventory().getItem(5));
    }

    @Test
    void teleportingEndsLevitation() {
        Player ann = server.join("Ann");
        // Teleporting removes the levitation effect.
        ann.addPotionEffect(PotionEffectType.LEVITATION);

        ann.teleport(ann.getWorld().getSpawnLocation());

        assertFalse(ann.hasPotionEffect(PotionEffectType.LEVITATION));
    }
}
