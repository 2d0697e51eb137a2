/*
 * Builds the clickable items for a main menu inventory, each a one-item stack with a gold display
 * name and a single gray lore line, plus a black glass pane with no lore. The getters return the
 * exact strings the builders set as display names, color code included, so a name read back from
 * an item can be compared with them. Every builder call returns a new stack, so callers never
 * share an instance.
 */
package nl.seldetix.GCCore.Fundamentals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A class for getting an item stack for the main gui
 */
public class MainMenuFundementals {

    /**
     * Unlike the other four names, this one has no color prefix, and no builder here uses it.
     */
    private static final String mainMenuItemName = "GC Menu";
    /**
     * Concatenating ChatColor.GOLD puts a color code before the text, so an exact match on a
     * display name must include that prefix.
     */
    private static final String achievementItemName = ChatColor.GOLD + "Achievements";
    private static final String statusMenuName = ChatColor.GOLD + "Attractie status";
    private static final String operatorMenuName = ChatColor.GOLD + "Attracties besturen";
    private static final String audioMsgName = ChatColor.GOLD + "AudioClient";

    public static String getMainMenuItemName() {
        return mainMenuItemName;
    }

    public static String getAchievementItemName() {
        return achievementItemName;
    }

    public static String getStatusMenuName() {
        return statusMenuName;
    }

    public static String getOperatorMenuName() {
        return operatorMenuName;
    }

    public static String getAudioMsgName() {
        return audioMsgName;
    }

    public static ItemStack getStatusMenu() {
        ItemStack statusMenu = new ItemStack(Material.MINECART, 1);
        ItemMeta im = statusMenu.getItemMeta();
        im.setDisplayName(statusMenuName);
        // The list holds one gray line, which shows under the name in the item's tooltip.
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Open het attractie status menu");
        im.setLore(lore);
        statusMenu.setItemMeta(im);
        return statusMenu;
    }

    public static ItemStack getAchievements() {
        ItemStack achievements = new ItemStack(Material.ENCHANTED_BOOK, 1);
        ItemMeta im = achievements.getItemMeta();
        im.setDisplayName(achievementItemName);
        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "Open het achievements menu");
        im.setLore(lore);
        achievements.setItemMeta(im);
        return achievements;
    }

    public static ItemStack getOperatorMenu() {

        // Same steps as the status item, with a chest minecart as the material.
        ItemStack operatorMenu = new ItemStack(Material.CHEST_MINECART, 1);
        ItemMeta im = operatorMenu.getItemMeta();
        im.setDisplayName(operatorMenuName);
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Open het menu om de attracties te besturen");
        im.setLore(lore);
        operatorMenu.setItemMeta(im);
        return operatorMenu;
    }

    public static ItemStack getAudioMsg() {
        // Same steps again, with a jukebox as the material.
        ItemStack audioMsg = new ItemStack(Material.JUKEBOX, 1);
        ItemMeta im = audioMsg.getItemMeta();
        im.setDisplayName(audioMsgName);
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Krijg een link om met onze audioclient te verbinden");
        im.setLore(lore);
        audioMsg.setItemMeta(im);
        return audioMsg;
    }

    public static ItemStack getFiller() {
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
        ItemMeta im = filler.getItemMeta();
        // Only the display name is set here; unlike the other builders, no lore is added.
        im.setDisplayName("");
        filler.setItemMeta(im);
        return filler;
    }
}
