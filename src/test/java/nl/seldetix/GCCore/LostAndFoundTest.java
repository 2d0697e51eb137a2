/*
 * Covers how a drop in player mode is handled: the item returns to its slot, merges with a
 * matching stack, or, when the backpack has no room, goes into the lost-and-found list saved in
 * the player's file. A trapped chest standing on yellow glazed terracotta opens that list as an
 * inventory from which items can be taken back. Before dropping, the tests set the selected hotbar
 * slot with scroll and click a slot with touch.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/** Drops in player mode and the lost-and-found chest. */
class LostAndFoundTest extends ServerTest {

    /**
     * The 26 slots filled with dirt to leave no free backpack room; 0, 1, 7, 8, 16, 17, 25, 26, 34
     * and 35 are not among them.
     */
    private static final int[] BACKPACK = {2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 18, 19, 20, 21, 22, 23, 24, 27, 28, 29, 30, 31, 32, 33};

    /** The player picks up a stack and puts it back: the backpack remembers that slot as the last one used. */
    private void touch(Player p, int slot) {
        // The stack is picked up and placed back at the same raw slot, so it ends where it
        // started.
        server.click(p, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        server.click(p, slot, ClickType.LEFT, InventoryAction.PLACE_ALL);
    }

    @Test
    void droppedItemsGoBackToTheirSlotOrStackInTheBackpack() {
        Player ann = server.join("Ann");
        PlayerInventory inventory = ann.getInventory();
        inventory.setItem(3, new ItemStack(Material.APPLE, 2));
        // With slot 3 selected, the drop is not cancelled, yet the apples end up back in slot 3.
        server.scroll(ann, 3);

        assertFalse(server.drop(ann).isCancelled());
        assertEquals(new ItemStack(Material.APPLE, 2), inventory.getItem(3));

        inventory.setItem(2, new ItemStack(Material.BREAD, 5));
        inventory.setItem(4, new ItemStack(Material.BREAD, 3));
        inventory.setItem(10, new ItemStack(Material.BREAD, 1));
        // The three bread from slot 4 join the five in slot 2 to make eight, and no item entity is
        // left lying in the world.
        server.scroll(ann, 4);
        touch(ann, 10);
        server.drop(ann);
        assertEquals(new ItemStack(Material.BREAD, 8), inventory.getItem(2));
        assertTrue(ann.getWorld().getEntities().stream().allMatch(e -> e instanceof Player));
    }

    @Test
    void withNoRoomDropsGoToTheLostAndFoundNewestFirst() throws IOException {
        Player ann = server.join("Ann");
        server.quit(ann);
        // Eighteen stone entries are written to the player file before Ann rejoins.
        StringBuilder found = new StringBuilder("gevondenvoorwerpen:\n");
        for (int i = 0; i < 18; i++) found.append("- ==: ItemStack\n  type: STONE\n");
        write("players/" + ann.getUniqueId() + ".yml", "coins: 100\n" + found);
        ann = server.join("Ann");
        for (int slot : BACKPACK) ann.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        server.scroll(ann, 1);
        touch(ann, 9);
        ann.getInventory().setItem(1, new ItemStack(Material.DIAMOND));

        // Every backpack slot holds dirt, so the diamond in slot 1 cannot be put back; Ann is
        // warned and the slot is emptied.
        server.drop(ann);

        assertTrue(saw(ann, "Kijk uit! Je laat iets vallen!"));
        assertNull(ann.getInventory().getItem(1));
        server.quit(ann);
        List<?> lost = saved("players/" + ann.getUniqueId() + ".yml").getList("gevondenvoorwerpen");
        // Nineteen items went in but eighteen remain: the diamond is at index 0 and a stone is
        // still at index 17, so the newest item goes to the front and one stone fell out.
        assertEquals(18, lost.size());
        assertEquals(new ItemStack(Material.DIAMOND), lost.get(0));
        assertEquals(new ItemStack(Material.STONE), lost.get(17));
    }

    @Test
    void theLostAndFoundChestGivesItemsBack() {
        Player ann = server.join("Ann");
        World world = ann.getWorld();
        world.getBlockAt(7, 63, 7).setType(Material.YELLOW_GLAZED_TERRACOTTA);
        Block chest = world.getBlockAt(7, 64, 7);
        chest.setType(Material.TRAPPED_CHEST);

        server.scroll(ann, 1);
        server.interact(ann, Action.RIGHT_CLICK_BLOCK, chest);
        // With nothing stored, the chest only answers with a message.
        assertEquals("Er liggen helaas geen spullen voor je bij de gevonden voorwerpen.", last(ann));

        for (int slot : BACKPACK) ann.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        touch(ann, 9);
        // Apple and then bread are dropped with no room, so the newer bread appears first, in slot
        // 0 of the chest view.
        for (Material m : new Material[]{Material.APPLE, Material.BREAD}) {
            ann.getInventory().setItem(1, new ItemStack(m));
            server.drop(ann);
        }
        // Freeing slot 5 gives the bread somewhere to go when it is taken back.
        ann.getInventory().setItem(5, null);
        server.interact(ann, Action.RIGHT_CLICK_BLOCK, chest);
        Inventory top = ann.getOpenInventory().getTopInventory();
        assertEquals("Gevonden voorwerpen", ann.getOpenInventory().getTitle());
        assertEquals(new ItemStack(Material.BREAD), top.getItem(0));
        assertEquals(new ItemStack(Material.APPLE), top.getItem(1));

        assertFalse(server.click(ann, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
        // Raw slot 50 is the 18 top slots plus the 27 storage slots plus hotbar slot 5.
        server.click(ann, 18 + 27 + 5, ClickType.LEFT, InventoryAction.PLACE_ALL);
        assertEquals(new ItemStack(Material.BREAD), ann.getInventory().getItem(5));
        ann.closeInventory();
        Inventory[] renamed = new Inventory[1]; // a chest renamed in an anvil: the chest holds it
        // This inventory has the same title but its own holder; after it is opened and closed, the
        // saved list still holds only the apple, so it is not treated as the lost-and-found chest.
        renamed[0] = server.createInventory(() -> renamed[0], 27, "Gevonden voorwerpen");
        renamed[0].setItem(0, new ItemStack(Material.DIAMOND));
        ann.openInventory(renamed[0]);
        ann.closeInventory();
        server.quit(ann);
        assertEquals(List.of(new ItemStack(Material.APPLE)), saved("players/" + ann.getUniqueId() + ".yml").getList("gevondenvoorwerpen"));
    }
}
