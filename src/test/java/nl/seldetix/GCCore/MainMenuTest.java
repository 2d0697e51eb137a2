/*
 * Checks the GC Menu, opened from a right-click or with /gcmenu, whose layout depends on
 * permissions, along with the guards player mode puts on game modes, pickups, hand swaps, drags
 * and crafting. Clicks in the menu are cancelled and run a command or close the menu instead. A
 * player holding gccore.inventory.exit keeps creative mode and can pick items up.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The main menu and the guards of player mode. */
class MainMenuTest extends ServerTest {

    @Test
    void theMenuItemOpensTheMenuWhoseItemsRunCommands() {
        Player ann = server.join("Ann");
        // A right-click in the air, with no block, opens the 27-slot menu.
        server.interact(ann, Action.RIGHT_CLICK_AIR, null);
        Inventory menu = ann.getOpenInventory().getTopInventory();
        assertEquals("GC Menu", ann.getOpenInventory().getTitle());
        assertEquals(27, menu.getSize());
        assertEquals("§6Attractie status", name(menu, 10));
        assertEquals("§6AudioClient", name(menu, 13));
        assertEquals("§6Achievements", name(menu, 16));

        // The click is cancelled and runs a command that is unknown on this server, hence the
        // unknown-command reply.
        assertTrue(server.click(ann, 10, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals("Unknown command. Type \"/help\" for help.", last(ann));
        // The AudioClient entry closes the menu and leaves the player's own crafting view open.
        server.click(ann, 13, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        assertEquals(InventoryType.CRAFTING, ann.getOpenInventory().getType());

        // With gcrides.operate an extra entry appears at slot 10, and the other entries shift to
        // 12 and 14.
        Player op = server.join("Op", "gcrides.operate");
        server.command(op, "/gcmenu");
        menu = op.getOpenInventory().getTopInventory();
        assertEquals("§6Attracties besturen", name(menu, 10));
        assertEquals("§6Attractie status", name(menu, 12));
        assertEquals("§6AudioClient", name(menu, 14));

        // For the admin, shift-clicking the diamond at raw slot 27 (player slot 9), picking up
        // from menu slot 0 and placing into slot 11 are all cancelled, so nothing moves into or
        // out of the menu.
        Player mod = admin("Mod");
        mod.getInventory().setItem(9, new ItemStack(Material.DIAMOND));
        server.command(mod, "/gcmenu");
        assertTrue(server.click(mod, 27, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
        assertTrue(server.click(mod, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        assertTrue(server.click(mod, 11, ClickType.LEFT, InventoryAction.PLACE_ALL).isCancelled());
    }

    @Test
    void playerModeGuardsTheBackpack() {
        Player ann = server.join("Ann");
        Player mod = server.join("Mod", "gccore.inventory.exit");

        ann.setGameMode(GameMode.CREATIVE);
        // Creative is refused for Ann, who stays in adventure; Mod keeps creative and gets nothing
        // put in slot 0.
        assertEquals(GameMode.ADVENTURE, ann.getGameMode());
        mod.setGameMode(GameMode.CREATIVE);
        assertEquals(GameMode.CREATIVE, mod.getGameMode());
        assertNull(mod.getInventory().getItem(0));

        Item apple = ann.getWorld().addEntity(new Item(ann.getLocation(), new ItemStack(Material.APPLE)));
        assertTrue(server.callEvent(new EntityPickupItemEvent(ann, apple)).isCancelled());
        assertFalse(server.callEvent(new EntityPickupItemEvent(mod, apple)).isCancelled());
        assertTrue(server.callEvent(new PlayerSwapHandItemsEvent(ann)).isCancelled());
        // A drag that touches slot 16 is cancelled, but one across slots 12 and 13 is not.
        assertTrue(server.callEvent(new InventoryDragEvent(ann.getOpenInventory(), Set.of(12, 16))).isCancelled());
        assertFalse(server.callEvent(new InventoryDragEvent(ann.getOpenInventory(), Set.of(12, 13))).isCancelled());
        CraftingInventory grid = (CraftingInventory) ann.getOpenInventory().getTopInventory();
        grid.setResult(new ItemStack(Material.OAK_PLANKS, 4));
        // Preparing a craft clears the result, so the grid gives nothing.
        server.callEvent(new PrepareItemCraftEvent(ann.getOpenInventory()));
        assertNull(grid.getResult());
    }
}
