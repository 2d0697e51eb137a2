/*
 * Verifies what enabling and stopping the plugin leave behind. After enabling, it expects default
 * files in the data folder, three outgoing plugin messaging channels and an executor for every
 * command declared in plugin.yml. After stopping, it expects the players' data saved and staff
 * back in creative with their own inventory.
 */
package nl.seldetix.GCCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The server enables GCCore from plugin.yml; stop disables it. */
class EnableTest extends ServerTest {

    @Test
    void enableWritesTheDataFolderAndRegistersEverything() {
        assertTrue(server.getLog().contains("[INFO] [GCCore] GCCore Enabled"));
        YamlConfiguration main = saved("MainConfig.yml");
        assertEquals("urlhier", main.getString("TexturepackURL"));
        assertEquals("urlhier", main.getString("StaffTexturepackURL"));
        assertTrue(main.getBoolean("WCEnabled"));
        // The hunt key must exist and default to false.
        assertFalse(main.getBoolean("EggHuntEnabled") || !main.contains("EggHuntEnabled"));
        assertEquals(1, saved("Eggs.yml").getInt("Counter"));
        for (String file : new String[]{"PlayerInfo.yml", "WC.yml", "Entree.yml", "AllowedCommands.yml"}) {
            assertTrue(new File(server.getPluginFolder(), file).isFile(), file);
        }
        for (String channel : new String[]{"gc:ban", "gc:general", "gc:chat"}) {
            assertTrue(server.getMessenger().isOutgoingChannelRegistered(server.getPlugin(), channel), channel);
        }
        // The loop covers every command plugin.yml declares, so a command declared there without
        // an executor fails this test.
        for (String command : server.getPlugin().getDescription().getCommands().keySet()) {
            assertNotNull(server.getPluginCommand(command).getExecutor(), command);
        }

        Player ann = server.join("Ann");
        server.command(ann, "/help");
        assertTrue(saw(ann, "SeldeTix Help pagina"));
    }

    /**
     * A staff member still in adventure through /gci at shutdown must get creative and the three
     * diamonds back. A plain player's starting 100 coins must be in their file.
     */
    @Test
    void disableSavesPlayersAndGivesStaffTheirCreativeInventoryBack() {
        Player ann = server.join("Ann");
        Player staff = server.join("Staff", "gccore.staff", "gccore.inventory.commands", "gccore.inventory.exit");
        assertEquals(GameMode.CREATIVE, staff.getGameMode());
        staff.getInventory().setItem(4, new ItemStack(Material.DIAMOND, 3));
        server.command(staff, "/gci");
        assertEquals(GameMode.ADVENTURE, staff.getGameMode());

        server.stop();

        assertTrue(server.getLog().contains("[INFO] [GCCore] GCCore Disabled"));
        assertEquals(100, saved("players/" + ann.getUniqueId() + ".yml").getInt("coins"));
        assertEquals(GameMode.CREATIVE, staff.getGameMode());
        assertEquals(new ItemStack(Material.DIAMOND, 3), staff.getInventory().getItem(4));
    }
}
