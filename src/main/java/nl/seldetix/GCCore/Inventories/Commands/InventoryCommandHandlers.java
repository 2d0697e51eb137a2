package nl.seldetix.GCCore.Inventories.Commands;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Inventories.Inventory.Backpack;
import nl.seldetix.GCCore.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InventoryCommandHandlers {

    // Help
    public static void sendHelp(CommandSender p) {
        p.sendMessage(ChatColor.RED + "GCInventory Help\n" + ChatColor.YELLOW + "/gci help - stuur helppagina\n" +
                "/gci version - laat versie zien\n" + "/gci mode - verander tussen speler modus en creative mode");
    }

    // Change modus
    public static void changeMode(Player p) {
        // Both directions need the exit permission; without it neither the mode nor the inventory
        // changes.
        if (p.hasPermission(FeedbackManager.getExitPermission())) { // Of ze de permission hebben om van mode te wisselen
            if (Main.exitMode.contains(p)) { // Als ze in de exitmode zitten
                // Switching to player mode is refused while flying, and nothing is saved or
                // changed then.
                if (!p.isFlying()) { // Als ze niet vliegen
                    // The creative inventory is saved before the backpack is set up. It is read
                    // back through getSavedCreativeInventory when switching the other way.
                    Backpack.setupSavedCreativeInventory(p); // Inventory opslaan
                    Backpack.setupBackpack(p); // Rugzak openen
                    p.setGameMode(GameMode.ADVENTURE); // Adventuremode aanzetten

                    // Feedback sturen naar de speler
                    p.sendMessage(FeedbackManager.getPlayerModeMessage()); // Stuur bericht
                    p.playSound(p.getLocation(), Sound.ITEM_ARMOR_EQUIP_LEATHER, 1, 1); // speel geluid
                    p.setHealth(20d); // health op 20
                    p.setFoodLevel(40); // foodlevel op x2
                } else {
                    // Kon niet van gamemode switchen omdat ze aan het vliegen zijn.
                    MainUtils.sendMessage(p, FeedbackManager.getFlyingError(), MessageType.ERROR);
                }
            } else { // Van player mode naar creative mode

                // Rugzak inventory opslaan en inventory laden
                Backpack.exitBackpack(p); // Rugzak opslaan
                // The player holds the exit permission, so onGamemodeChange in BackpackEvents does
                // not cancel this switch.
                p.setGameMode(GameMode.CREATIVE); // Gamemode veranderen
                Backpack.setInventory(p, Backpack.getSavedCreativeInventory(p)); // Inventory laden

                // Feedback sturen naar speler
                p.sendMessage(FeedbackManager.getCreaModeMessage()); // Bericht sturen
                p.playSound(p.getLocation(), Sound.ITEM_ARMOR_EQUIP_DIAMOND, 1, 1); // geluid laten horen
            }
        } else { // Heeft helemaal geen permission om met creative mode om te gaan
            MainUtils.sendMessage(p, FeedbackManager.getNoPermission(), MessageType.ERROR);
        }
    }
}
