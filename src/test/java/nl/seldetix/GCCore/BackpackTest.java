/*
 * Exercises the player-mode inventory on a test server. It covers the layout of a fresh player's
 * inventory and what is kept across quit and rejoin. It also covers buying and turning backpack
 * pages with coins, the staff switch between adventure and creative inventories through /gci, and
 * the stacking helpers called by reflection. Each test checks slot contents, item names and lore,
 * game mode or chat output.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/** Player mode, the paged backpack and /gcinventory. */
class BackpackTest extends ServerTest {

    /**
     * A new player lands in adventure mode with a fixed layout: a menu item in 0, the ticket slot
     * 8, iron bars in 16 and 34, a next-page button in 17 offering page 2 for 500 coins, a page
     * label in 25 and a grey pane in 35.
     */
    @Test
    void playerModeLaysOutTheBackpackAndRestoresHotbarAndArmour() {
        Player ann = server.join("Ann");
        PlayerInventory inventory = ann.getInventory();

        assertEquals(GameMode.ADVENTURE, ann.getGameMode());
        assertEquals(Material.EMERALD, inventory.getItem(0).getType());
        assertEquals("§6GC Menu", name(inventory, 0));
        assertEquals("§7Geen ticket", name(inventory, 8));
        assertEquals(Material.IRON_BARS, inventory.getItem(16).getType());
        assertEquals(Material.IRON_BARS, inventory.getItem(34).getType());
        assertEquals("§aVolgende pagina", name(inventory, 17));
        assertEquals(List.of("§7Pagina 2 kost §6500 coins", "", "§7Klik hier om deze", "§7pagina te kopen"), inventory.getItem(17).getItemMeta().getLore());
        assertEquals("§4Pagina 1", name(inventory, 25));
        assertEquals(Material.LIGHT_GRAY_STAINED_GLASS_PANE, inventory.getItem(35).getType());
        assertNull(inventory.getItem(26));

        // Slot 3 is in the hotbar and 39 is the helmet slot of a PlayerInventory. Both must
        // survive the quit, and a rejoin with the exit permission adds the leave-player-mode item
        // in slot 26.
        inventory.setItem(3, new ItemStack(Material.BREAD, 4));
        inventory.setItem(39, new ItemStack(Material.PLAYER_HEAD));
        server.quit(ann);
        inventory = server.join("Ann", "gccore.inventory.exit").getInventory();

        assertEquals(new ItemStack(Material.BREAD, 4), inventory.getItem(3));
        assertEquals(new ItemStack(Material.PLAYER_HEAD), inventory.getItem(39));
        assertEquals("§cVerlaat speler-modus", name(inventory, 26));
    }

    @Test
    void pagesAreBoughtTurnedAndKeptAcrossARestart() {
        Player ann = server.join("Ann");
        PlayerInventory inventory = ann.getInventory();
        inventory.setItem(10, new ItemStack(Material.APPLE));

        // Clicks on the bars and shift-clicks out of the backpack are cancelled.
        assertTrue(server.click(ann, 16, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        assertTrue(server.click(ann, 10, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
        // The first click on 17 only turns the button into a confirmation item, and the
        // shift-click then confirms. With too few coins that fails and the button returns.
        server.click(ann, 17, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals("§6§lBevestig je aankoop", name(inventory, 17));
        assertEquals("§6500 coins", inventory.getItem(17).getItemMeta().getLore().get(1));
        server.click(ann, 17, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY);
        assertEquals("[Info] Je hebt niet genoeg coins", last(ann));
        assertEquals("§aVolgende pagina", name(inventory, 17));

        // The player started with 100 coins: 100 + 1000 − 500 for page 2 gives the 600 expected
        // below. Page 2 opens empty, and the button now prices page 3 at 1000.
        server.command(server.getConsole(), "/eco give 1000 Ann");
        server.click(ann, 17, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        server.click(ann, 17, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY);
        assertEquals("§4Pagina 2", name(inventory, 25));
        assertNull(inventory.getItem(10));
        assertEquals("§7600", ann.getScoreboard().getTeam("money").getPrefix());
        assertEquals(List.of("§7Pagina 3 kost §61000 coins", "", "§7Klik hier om deze", "§7pagina te kopen"), inventory.getItem(17).getItemMeta().getLore());
        inventory.setItem(12, new ItemStack(Material.DIAMOND, 2));

        // Slot 35 turns back a page, so the apple from page 1 returns and the diamonds of page 2
        // leave the view.
        server.click(ann, 35, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals(new ItemStack(Material.APPLE), inventory.getItem(10));
        assertNull(inventory.getItem(12));

        server = server.restart();
        ann = server.join("Ann");
        inventory = ann.getInventory();
        assertEquals(new ItemStack(Material.APPLE), inventory.getItem(10));
        // Page 2 is already owned, so one click on 17 turns to it with no confirmation step, and
        // its diamonds were kept through the restart.
        server.click(ann, 17, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals(new ItemStack(Material.DIAMOND, 2), inventory.getItem(12));
        assertEquals("§4Pagina 2", name(inventory, 25));
    }

    /**
     * Staff with the inventory permissions join in creative. /gci mode moves them to adventure
     * with the player layout, where slot 8 shows the ticket and the stone in slot 5 is gone.
     */
    @Test
    void staffSwitchModesEachWithItsOwnInventory() throws ReflectiveOperationException {
        Player mod = server.join("Mod", "gccore.staff", "gccore.inventory.commands", "gccore.inventory.exit");
        mod.getInventory().setItem(5, new ItemStack(Material.STONE, 64));
        mod.getInventory().setItem(8, (ItemStack) call(pluginClass("Fundamentals.Items").getDeclaredConstructor().newInstance(), "getTicket"));

        server.command(mod, "/gci mode");
        assertEquals(GameMode.ADVENTURE, mod.getGameMode());
        assertEquals("§6WoA Ticket", name(mod.getInventory(), 8));
        assertEquals("§4Pagina 1", name(mod.getInventory(), 25));
        assertNull(mod.getInventory().getItem(5));
        mod.getInventory().setItem(4, new ItemStack(Material.APPLE));

        server.command(mod, "/gcinv");
        assertEquals(GameMode.CREATIVE, mod.getGameMode());
        assertEquals(new ItemStack(Material.STONE, 64), mod.getInventory().getItem(5));
        // Switching is refused while flying, and the mode stays creative.
        mod.setFlying(true);
        server.command(mod, "/gci");
        assertTrue(saw(mod, "[Error]  Ga op de grond staan om van modus te wisselen"));
        assertEquals(GameMode.CREATIVE, mod.getGameMode());

        mod.setFlying(false);
        server.command(mod, "/gci");
        assertEquals(new ItemStack(Material.APPLE), mod.getInventory().getItem(4));
        // The version subcommand does not toggle, so the /gci after it goes back to creative. The
        // diamond placed there is expected back after a rejoin.
        server.command(mod, "/gci version");
        assertTrue(saw(mod, "GCInventory version 1.0"));
        server.command(mod, "/gci");
        mod.getInventory().setItem(6, new ItemStack(Material.DIAMOND));
        server.quit(mod);
        mod = server.join("Mod", "gccore.staff", "gccore.inventory.commands", "gccore.inventory.exit");
        assertEquals(new ItemStack(Material.DIAMOND), mod.getInventory().getItem(6));
        // gccore.staff on its own is not enough to use /gci.
        Player bob = server.join("Bob", "gccore.staff");
        server.command(bob, "/gci");
        assertTrue(saw(bob, " Geen toegang"));
    }

    @Test
    void stackingKeepsToEachItemsMaxStackSize() throws ReflectiveOperationException {
        PlayerInventory inventory = server.join("Ann").getInventory();
        Class<?> backpack = pluginClass("Inventories.Inventory.Backpack");
        // Written books stack to 16, so ten more fit only partly next to the ten already in slot
        // 2.
        inventory.setItem(2, new ItemStack(Material.WRITTEN_BOOK, 10));
        assertEquals("PART", call(backpack, "canStackOnOtherItems", inventory, new ItemStack(Material.WRITTEN_BOOK, 10)).toString());

        inventory.setItem(3, new ItemStack(Material.WRITTEN_BOOK, 10));
        inventory.setItem(4, new ItemStack(Material.DIAMOND_SWORD));
        inventory.setItem(5, new ItemStack(Material.DIAMOND_SWORD));
        // Merging fills slot 2 up to 16 and leaves 4 in slot 3, while swords, which stack to 1,
        // stay in separate slots.
        call(backpack, "stackDupeItems", inventory);
        assertEquals(16, inventory.getItem(2).getAmount());
        assertEquals(4, inventory.getItem(3).getAmount());
        assertEquals(new ItemStack(Material.DIAMOND_SWORD), inventory.getItem(4));
        assertEquals(new ItemStack(Material.DIAMOND_SWORD), inventory.getItem(5));
    }
}
