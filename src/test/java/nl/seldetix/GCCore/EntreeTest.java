/*
 * Tests the entrance module. /gcentree, also run as /gce and /gcen, tags villagers as ticket desks
 * and records fence gates, either plain or for one hotel, in Entree.yml. The desk menu sells a day
 * ticket into hotbar slot 8. Walking into a gate opens it only for a valid ticket, a matching
 * hotel key, the subscriber or employee permission, or creative mode. The hotel key API is called
 * by reflection to give, read and take keys.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** /gcentree, the kassa, the entrance gates, the ticket check and the HotelAPI. */
class EntreeTest extends ServerTest {

    /**
     * Tickets carry the date as day-month-year, so expected lore is built from today's date in the
     * same form.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    private Player entreeAdmin() {
        return server.join("Admin", "gccore.staff", "gccore.entree.command.use");
    }

    /**
     * Places an oak fence gate at (x, 64, 0), stands the admin on it and registers it, under the
     * hotel's key when one is given or under fences otherwise. Running it again on the same spot
     * removes the gate.
     */
    private Block gate(World world, int x, String hotel) {
        Block gate = world.getBlockAt(x, 64, 0);
        gate.setType(Material.OAK_FENCE_GATE);
        Player admin = server.getPlayer("Admin");
        admin.setLocation(new Location(world, x + 0.5, 64, 0.5));
        server.command(admin, hotel == null ? "/gce fence" : "/gce fence " + hotel);
        return gate;
    }

    /**
     * Starts the player half a block west of the gate and moves them to its centre; the tests read
     * true as being let through.
     */
    private boolean walkThrough(Player p, Block gate) {
        p.setLocation(new Location(gate.getWorld(), gate.getX() - 0.5, 64, 0.5));
        return server.move(p, gate.getLocation().add(0.5, 0, 0.5));
    }

    private Object hotelApi() throws ReflectiveOperationException {
        return pluginClass("Entree.Inventory.HotelAPI").getDeclaredConstructor().newInstance();
    }

    @Test
    void gcentreeRegistersKassasAndGates() {
        Player admin = entreeAdmin();
        World world = admin.getWorld();
        server.command(admin, "/gcen version");
        assertTrue(saw(admin, "GCEntree version v1.0"));

        Villager villager = world.addEntity(new Villager(new Location(world, 2, 64, 2)));
        // reg waits for a villager click. The click is cancelled and adds the gcentree-kassa tag,
        // and repeating the pair removes the tag.
        server.command(admin, "/gce reg");
        assertTrue(saw(admin, "[Entree] Selecteer de villager door te klikken"));
        assertTrue(server.interactEntity(admin, villager).isCancelled());
        assertTrue(villager.getScoreboardTags().contains("gcentree-kassa"));
        server.command(admin, "/gce reg");
        server.interactEntity(admin, villager);
        assertEquals("Kassa verwijderd", last(admin));
        assertFalse(villager.getScoreboardTags().contains("gcentree-kassa"));

        gate(world, 5, null);
        gate(world, 6, "Zeezicht");
        // Gate positions are stored as x_y_z strings, in a list named after the hotel or in
        // fences.
        assertEquals(List.of("5_64_0"), saved("Entree.yml").getList("fences"));
        assertEquals(List.of("6_64_0"), saved("Entree.yml").getList("Zeezicht"));
        gate(world, 5, null);
        assertTrue(saw(admin, "[Entree] Fencegate verwijderd"));
        assertEquals(List.of(), saved("Entree.yml").getList("fences"));

        // Registering away from any gate gives an error, and gccore.staff without the entree
        // permission is denied.
        admin.setLocation(new Location(world, 9.5, 64, 9.5));
        server.command(admin, "/gce fence");
        assertTrue(saw(admin, "[Error] Ga bij een fencegate staan om er een te registreren"));
        Player staff = server.join("Staff", "gccore.staff");
        server.command(staff, "/gcentree help");
        assertTrue(saw(staff, " Geen toegang"));
    }

    @Test
    void theKassaSellsDayTickets() {
        Player admin = entreeAdmin();
        World world = admin.getWorld();
        Villager kassa = world.addEntity(new Villager(new Location(world, 2, 64, 2)));
        kassa.addScoreboardTag("gcentree-kassa");
        Player ann = server.join("Ann");

        // The desk menu offers the ticket in slot 3 for 20 coins, with a book in 5 and a barrier
        // in 8.
        server.interactEntity(ann, kassa);
        assertEquals("Kassa", ann.getOpenInventory().getTitle());
        ItemStack offer = ann.getOpenInventory().getTopInventory().getItem(3);
        assertEquals("§7Prijs: §620 Coins", offer.getItemMeta().getLore().get(0));
        assertEquals(Material.BOOK, ann.getOpenInventory().getTopInventory().getItem(5).getType());
        assertEquals(Material.BARRIER, ann.getOpenInventory().getTopInventory().getItem(8).getType());

        assertTrue(server.click(ann, 3, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals("§6WoA Ticket", ann.getInventory().getItem(8).getItemMeta().getDisplayName());
        assertEquals("§7" + TODAY, ann.getInventory().getItem(8).getItemMeta().getLore().get(4));
        assertEquals("§780", ann.getScoreboard().getTeam("money").getPrefix());
        server.interactEntity(ann, kassa);
        assertEquals(Material.GRAY_DYE, ann.getOpenInventory().getTopInventory().getItem(3).getType());

        // The book answers with a chat message instead of selling anything.
        server.click(ann, 5, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals("[Info] Koop je abonnement op https://www.themepark.example/shop/", last(ann));
        // With 0 coins and slot 8 emptied, buying fails on the 20-coin minimum.
        server.command(server.getConsole(), "/eco take 80 Ann");
        ann.getInventory().setItem(8, null);
        server.interactEntity(ann, kassa);
        server.click(ann, 3, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals("[Error] Je moet minimaal 20 coins hebben om een ticket te kopen", last(ann));
    }

    @Test
    void gatesLetValidTicketsThrough() throws ReflectiveOperationException {
        Player admin = entreeAdmin();
        World world = admin.getWorld();
        Block gate = gate(world, 5, null);
        Block hotelGate = gate(world, 8, "Zeezicht");
        Player ann = server.join("Ann");

        // Without a ticket the move is refused and the gate stays closed.
        assertFalse(walkThrough(ann, gate));
        assertTrue(saw(ann, "Je hebt geen geldig ticket bij je."));
        assertFalse(((Openable) gate.getBlockData()).isOpen());

        Villager kassa = world.addEntity(new Villager(new Location(world, 2, 64, 2)));
        kassa.addScoreboardTag("gcentree-kassa");
        server.interactEntity(ann, kassa);
        server.click(ann, 3, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        // With a bought ticket the gate opens, an opening sound is recorded and a welcome is sent.
        // Walking on past it closes the gate again.
        assertTrue(walkThrough(ann, gate));
        assertTrue(((Openable) gate.getBlockData()).isOpen());
        assertEquals("BLOCK_FENCE_GATE_OPEN at 4,64,0", world.getEffects().get(world.getEffects().size() - 1));
        assertTrue(saw(ann, "Wij wensen je een fantastische dag toe"));
        assertTrue(server.move(ann, new Location(world, 6.5, 64, 0.5)));
        assertFalse(((Openable) gate.getBlockData()).isOpen());
        assertFalse(walkThrough(ann, hotelGate));
        assertTrue(saw(ann, "Deze ingang is alleen voor gasten van hotel Zeezicht"));

        // A valid key for the gate's hotel opens both gates, but a key for another hotel does not.
        call(hotelApi(), "giveHotelKey", ann, LocalDate.now(), 12, "Zeezicht");
        assertTrue(walkThrough(ann, hotelGate));
        assertTrue(walkThrough(ann, gate));
        call(hotelApi(), "giveHotelKey", ann, LocalDate.now(), 3, "Bosrand");
        assertFalse(walkThrough(ann, hotelGate));
        call(hotelApi(), "giveHotelKey", ann, LocalDate.now().minusDays(1), 12, "Zeezicht");
        assertFalse(walkThrough(ann, hotelGate));
        assertTrue(saw(ann, "Helaas, deze sleutel is verlopen."));
        // An expired key also blocks the plain gate, and the check sends exactly an error header
        // followed by the expiry line.
        int seen = ann.getMessages().size();
        assertFalse(walkThrough(ann, gate));
        assertEquals(List.of("[Error] ", "Helaas, deze sleutel is verlopen."), shown(ann.getMessages().subList(seen, ann.getMessages().size())));

        // The subscriber and employee permissions pass without a ticket, and a creative-mode admin
        // passes even the hotel gate.
        Player abonnee = server.join("Abe", "gccore.entree.abonnee");
        assertTrue(walkThrough(abonnee, gate));
        assertTrue(saw(abonnee, "Bedankt voor het ondersteunen van SeldeTix."));
        Player medewerker = server.join("Meg", "gccore.entree.medewerker");
        assertTrue(walkThrough(medewerker, gate));
        Player creative = admin("Boss");
        assertEquals(GameMode.CREATIVE, creative.getGameMode());
        assertTrue(walkThrough(creative, hotelGate));
    }

    /**
     * Slot 8 is checked at join. An outdated ticket gets two red not-valid lines put first in its
     * lore, and plain paper there is replaced by an item whose lore is only those lines.
     * Subscribers and employees get their own pass.
     */
    @Test
    void theTicketSlotIsCheckedAtJoin() throws ReflectiveOperationException {
        Player ann = server.join("Ann");
        assertEquals("§7Geen ticket", ann.getInventory().getItem(8).getItemMeta().getDisplayName());
        Object items = pluginClass("Fundamentals.Items").getDeclaredConstructor().newInstance();
        ann.getInventory().setItem(8, (ItemStack) call(items, "getTicket", LocalDate.now().minusDays(1), "§6WoA Ticket"));
        server.quit(ann);

        ann = server.join("Ann");
        assertEquals(List.of("§cDit ticket is vandaag", "§cniet geldig"), ann.getInventory().getItem(8).getItemMeta().getLore().subList(0, 2));
        ann.getInventory().setItem(8, new ItemStack(Material.PAPER));
        server.quit(ann);
        ann = server.join("Ann");
        assertEquals(List.of("§cDit ticket is vandaag", "§cniet geldig"), ann.getInventory().getItem(8).getItemMeta().getLore());
        server.quit(ann);
        ann = server.join("Ann", "gccore.entree.abonnee");
        assertEquals("§6WoA Abonnement", ann.getInventory().getItem(8).getItemMeta().getDisplayName());
        assertTrue(saw(ann, "Je vervangende abonnement is gereed gemaakt"));
        Player meg = server.join("Meg", "gccore.entree.medewerker");
        assertEquals("§6Medewerker Pas", meg.getInventory().getItem(8).getItemMeta().getDisplayName());
    }

    @Test
    void theHotelApiGivesChecksAndTakesKeys() throws ReflectiveOperationException {
        Object api = hotelApi();
        Player ann = server.join("Ann");
        LocalDate until = LocalDate.now().plusDays(2);

        // A key valid for two more days can be read back: room, hotel, end date and presence.
        assertEquals(true, call(api, "giveHotelKey", ann, until, 12, "Zeezicht"));
        assertEquals(12, call(api, "getRoomNumber", ann));
        assertEquals("Zeezicht", call(api, "getHotelName", ann));
        assertEquals(until, call(api, "getValidDateUntil", ann));
        assertEquals(true, call(api, "hasHotelKey", ann));
        // After 1201 ticks the balance is expected to read 103, three more than the starting 100.
        server.tick(1201);
        assertEquals("§7103", ann.getScoreboard().getTeam("money").getPrefix());

        // Taking the key with true still leaves a hotel ticket and hotel benefits, and a second
        // take finds no key and returns false.
        assertEquals(true, call(api, "takeHotelKey", ann, true));
        assertEquals(false, call(api, "hasHotelKey", ann));
        assertEquals(true, call(api, "hasHotelTicket", ann));
        assertEquals(true, call(api, "hasHotelBenefits", ann));
        assertEquals(false, call(api, "takeHotelKey", ann, false));
        // The creative-mode admin cannot be given a key, and lookups then give -1 and null.
        Player admin = admin("Admin");
        assertEquals(false, call(api, "giveHotelKey", admin, until, 1, "Zeezicht"));
        assertEquals(-1, call(api, "getRoomNumber", admin));
        assertNull(call(api, "getHotelName", admin));

        // /hoteltest needs op. give takes the room and then the hotel, and a key made this way is
        // expected to show today's date.
        ann.setOp(true);
        server.command(ann, "/hoteltest give 7 Bosrand");
        server.command(ann, "/hoteltest check kamer");
        assertEquals("[Info] Kamer nummer7", last(ann));
        server.command(ann, "/hoteltest check hotel");
        assertEquals("[Info] Hotel naam: Bosrand", last(ann));
        server.command(ann, "/hoteltest check datum");
        assertEquals("[Info] Datum: " + TODAY, last(ann));
        server.command(ann, "/hoteltest check");
        assertEquals("[Info] Heeft hotel sleutel: true", last(ann));
    }
}
