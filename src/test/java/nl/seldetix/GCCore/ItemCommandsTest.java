/*
 * Exercises /rename, /lore and /give, including tab completion and the permission split between
 * giving to yourself and giving to others. Items land in player inventories, which the tests read
 * back slot by slot, while messages confirm or reject each call. Ann joins with the staff, use and
 * give permissions but without give.others; the console can give to a named player but needs a
 * target.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

/** Rename, lore and give. */
class ItemCommandsTest extends ServerTest {

    @Test
    void renameAndLoreTheHeldItem() {
        Player admin = admin("Admin");
        server.command(admin, "/rename Mooi");
        // With an empty main hand the command refuses before any item meta is touched.
        assertEquals("[Error] Je hebt geen item in je hand", last(admin));

        admin.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        server.command(admin, "/rename &bMooie steen");
        server.command(admin, "/lore &7Heel oud");

        ItemStack held = admin.getInventory().getItemInMainHand();
        // The name and lore come back with their colour codes translated and a trailing space
        // after the last word; the confirmation message shows the lore without codes.
        assertEquals("§bMooie steen ", held.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Heel oud "), held.getItemMeta().getLore());
        assertEquals("[Info] Item lore naar: Heel oud gezet", last(admin));
    }

    @Test
    void giveFillsTheBackpackOrTheCreativeInventory() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann", "gccore.staff", "gccore.general.use", "gccore.general.give");

        server.command(admin, "/give diamond");
        // With only an item name, one of it goes to the sender, into slot 0.
        assertEquals(new ItemStack(Material.DIAMOND), admin.getInventory().getItem(0));
        server.command(admin, "/give Ann diamond 5");
        server.command(admin, "/give Ann minecraft:diamond 2");
        // The five and the two merge into one stack of seven, and the namespaced id
        // minecraft:diamond resolves to the same material as diamond. For Ann the stack lands in
        // slot 2, not in slot 0 as it did for the admin.
        assertEquals(new ItemStack(Material.DIAMOND, 7), ann.getInventory().getItem(2));
        assertEquals("[Info] Er is 2 diamond gegeven aan Ann", last(admin));
        // The trailing meta arguments "damage 12" set the damage value, and the test also finds
        // the item unbreakable.
        server.command(admin, "/give Ann diamond_sword 1 damage 12");
        Damageable meta = (Damageable) ann.getInventory().getItem(3).getItemMeta();
        assertEquals(12, meta.getDamage());
        assertTrue(meta.isUnbreakable());

        // An unknown material name and a non-numeric amount each produce their own error that
        // names the bad word.
        server.command(admin, "/give Ann stok");
        assertEquals("[Error] stok is niet bekend", last(admin));
        server.command(admin, "/give Ann diamond veel");
        assertEquals("[Error] veel is geen geldige hoeveelheid", last(admin));
        server.command(admin, "/give");
        assertTrue(last(admin).startsWith("[Help] /give [player] [Item Type] [amount]"));

        // Without gccore.general.give.others Ann is refused, and no second diamond appears in the
        // admin's slot 1.
        server.command(ann, "/give Admin diamond");
        assertEquals("[Error] Je hebt geen permission om anderen items te geven", last(ann));
        assertNull(admin.getInventory().getItem(1));
    }

    @Test
    void giveCompletesPlayersItemsAndMetaTypes() {
        Player admin = admin("Admin");
        server.join("Dan");

        // Completing the second word mixes online player names with item names that start with the
        // prefix. "Da" matches both Dan and damaged_anvil, so case is ignored. Once a player is
        // named, only items remain.
        assertEquals(List.of("Dan", "damaged_anvil", "dark_oak_door", "dark_oak_fence_gate", "dark_oak_pressure_plate"),
                server.tabComplete(admin, "/give Da"));
        assertEquals(List.of("damaged_anvil", "dark_oak_door", "dark_oak_fence_gate", "dark_oak_pressure_plate"),
                server.tabComplete(admin, "/give Dan Da"));
        // After an item name the amount position offers nothing; after an amount, the two meta
        // keywords are offered.
        assertEquals(List.of(), server.tabComplete(admin, "/give Dan paper "));
        assertEquals(List.of("custommodeldata", "damage"), server.tabComplete(admin, "/give Dan paper 1 "));
    }

    @Test
    void giveToOthersWithThePermissionOrFromTheConsole() {
        Player admin = admin("Admin");
        Player ann = server.join("Ann", "gccore.staff", "gccore.general.use", "gccore.general.give", "gccore.general.give.others");
        server.command(ann, "/give Admin diamond");
        assertEquals(new ItemStack(Material.DIAMOND), admin.getInventory().getItem(0));

        // The console's first call names a target and succeeds; the second has none and gets the
        // full usage line.
        server.command(server.getConsole(), "/give Admin diamond 2");
        server.command(server.getConsole(), "/give diamond");
        assertEquals(List.of("[Info] Er is 2 diamond gegeven aan Admin",
                "[Help] /give [player] [Item Type] [amount] [CustomModelData | Damage] [MetaDataValue]"),
                shown(server.getConsole().getMessages()));
    }
}
