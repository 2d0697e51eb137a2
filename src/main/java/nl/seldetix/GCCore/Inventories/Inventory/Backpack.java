/*
 * Keeps a paged backpack in each player's own inventory. The main slots 9–35 show one page at a
 * time: the two rightmost columns hold controls and the other 21 slots hold stored items. Pages,
 * hotbar slots 1–8 and armor live in the player's Config under "pages.<n>", "hotbar", "ticket" and
 * "armor", with section signs in item names and lore swapped for "&color;" on save and back on
 * load. The current page number is read back from the indicator in slot 25, so a save must happen
 * before new controls replace it. Extra pages are bought with coins at a growing price, and
 * helpers report which slots are fixed and how items may stack around them.
 */
package nl.seldetix.GCCore.Inventories.Inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Fundamentals.CoinValues;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Inventories.Enums.CanStack;
import nl.seldetix.GCCore.Inventories.Integrations.GCEntreeAPI;
import nl.seldetix.GCCore.Inventories.Integrations.GCMenuAPI;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Backpack {

    //Store the players their inventories while will be entering creative mode
    private static final HashMap<Player, HashMap<Integer, ItemStack>> savedCreativeInventories = new HashMap<>();

    //Used in creative mode to get the players their stored inventory
    public static HashMap<Integer, ItemStack> getSavedCreativeInventory(Player player) {
        MainUtils.sendMessage(player, "Requested creative inventory", MessageType.DEBUG);
        // Null when setupSavedCreativeInventory was not called for this player or the entry was
        // removed; setInventory treats null as nothing to restore.
        return savedCreativeInventories.get(player);
    }

    /**
     * Snapshots every slot index of the player inventory, empty ones included as null, so
     * setInventory can later write each index back; calling it again replaces the earlier
     * snapshot.
     */
    public static void setupSavedCreativeInventory(Player player) {
        HashMap<Integer, ItemStack> items = new HashMap<>();
        for(int i = 0; i < player.getInventory().getSize(); i++)    {
            items.put(i, player.getInventory().getItem(i));
        }
        savedCreativeInventories.put(player, items);
        MainUtils.sendMessage(player, "Saved creative inventory", MessageType.DEBUG);
    }

    public static void removeSavedCreativeInventory(Player player) {
        savedCreativeInventories.remove(player);
        MainUtils.sendMessage(player, "Removed creative inventory", MessageType.DEBUG);
    }

    /**
     * Writes each slot index from the map back into the inventory; indexes missing from the map
     * come back as null and so clear that slot, while a null map leaves the inventory untouched.
     */
    public static void setInventory(Player player, HashMap<Integer, ItemStack> items) {
        if(items == null)   {
            return;
        }
        Inventory pinv = player.getInventory();
        for(int i = 0; i < pinv.getSize(); i++) {
            pinv.setItem(i, items.get(i));
        }
        player.updateInventory();
        MainUtils.sendMessage(player, "Filled saved creative inventory", MessageType.DEBUG);
    }

    /**
     * Builds the shift-click purchase button that toConfirmMode puts in slot 17, showing
     * getPagePrice of the page being bought; isConfirming recognises it by its display name text,
     * so the two must stay in step.
     */
    private static ItemStack getConfirmButton(String page) {
        int pageNumber = Integer.parseInt(page);
        int coins = getPagePrice(pageNumber);
        ItemStack button = new ItemStack(Material.GREEN_DYE);
        ItemMeta im = button.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Bevestig je aankoop");

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Deze aankoop kost");
        lore.add(ChatColor.GOLD + "" + coins + " coins");
        lore.add(ChatColor.GRAY + "Houdt shift ingedrukt en");
        lore.add(ChatColor.GRAY + "klik om je aankoop te voltooien");
        lore.add("");
        lore.add((ChatColor.RED + "Druk op je rechter muisknop"));
        lore.add((ChatColor.RED + "om je aankoop af te breken"));

        im.setLore(lore);
        button.setItemMeta(im);
        return button;
    }

    /**
     * Next-page arrow for slot 17. When the following page is beyond the highest owned page from
     * getPageCount, the lore offers it for sale with its price; otherwise it just names the page.
     * Example: on page 2 with 2 owned pages, nextPage 3 exceeds the count and the lore shows the
     * price of page 3.
     */
    private static ItemStack getNextButton(Player p, String page)  {
        ItemStack button = new ItemStack(Material.GREEN_DYE);
        int nextPage = Integer.parseInt(page) + 1;
        int pageCount = getPageCount(p);
        ItemMeta im = button.getItemMeta();
        im.setDisplayName(ChatColor.GREEN + "Volgende pagina");
        if(nextPage > pageCount)    {
            int coins = getPagePrice(nextPage);
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Pagina " + nextPage + " kost " + ChatColor.GOLD + coins + " coins");
            lore.add("");
            lore.add(ChatColor.GRAY + "Klik hier om deze");
            lore.add(ChatColor.GRAY + "pagina te kopen");

            im.setLore(lore);
        }   else    {
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Naar pagina "+(Integer.parseInt(page)+1));
            im.setLore(lore);
        }
        button.setItemMeta(im);
        return button;
    }

    /**
     * Previous-page arrow for slot 35; loadControls only places it from page 2 upward, so the lore
     * never names page 0.
     */
    private static ItemStack getPreviousButton(String page)    {
        ItemStack button = new ItemStack(Material.RED_DYE);
        ItemMeta im = button.getItemMeta();
        im.setDisplayName(ChatColor.DARK_RED + "Vorige pagina");
        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "Naar pagina "+(Integer.parseInt(page)-1));
        im.setLore(lore);
        button.setItemMeta(im);
        return button;
    }

    /**
     * Blank-named iron bars for slots 16 and 34, dividing the stored items from the control
     * column.
     */
    private static ItemStack getSeperator() {
        ItemStack seperator = new ItemStack(Material.IRON_BARS);
        ItemMeta im = seperator.getItemMeta();
        im.setDisplayName(" ");
        seperator.setItemMeta(im);
        return seperator;
    }

    /**
     * Blank-named pane used where a control has no action, such as slot 35 on page 1 or slot 17
     * when the next page has no positive price.
     */
    private static ItemStack getFixedEmptySlot() {
        ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE);
        ItemMeta im = empty.getItemMeta();
        im.setDisplayName(" ");
        empty.setItemMeta(im);
        return empty;
    }

    /**
     * The stack amount equals the page number so the item count shows the page, and the display
     * name "Pagina <n>" is what getPageNumber splits to recover it. A non-numeric page yields
     * null.
     */
    private static ItemStack getPageIndicator(String page)  {
        if(!MainUtils.isInteger(page))    {
            return null;
        }
        ItemStack indicator = new ItemStack(Material.RED_STAINED_GLASS_PANE, Integer.parseInt(page));
        ItemMeta im = indicator.getItemMeta();
        im.setDisplayName(ChatColor.DARK_RED + "Pagina "+page);
        indicator.setItemMeta(im);
        return indicator;
    }

    /**
     * Placed in slot 26 only for players holding the exit permission.
     */
    private static ItemStack getExitIndicator() {
        ItemStack indicator = new ItemStack(Material.LAVA_BUCKET, 1);
        ItemMeta im = indicator.getItemMeta();
        im.setDisplayName(ChatColor.RED + "Verlaat speler-modus");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Alleen voor moderators");
        im.setLore(lore);
        indicator.setItemMeta(im);
        return indicator;
    }

    /**
     * Owned pages are the numeric keys under "pages"; the result is the largest of them, or 1 when
     * the section is missing, so page 1 always counts as owned. Example: keys 1, 2 and 5 give 5.
     * Each key must parse as an integer.
     */
    private static int getPageCount(Player p)   {
        int pageCount = 1;

        Config pConfig = PlayerData.getPlayerConfig(p);
        ConfigurationSection cs = pConfig.getConfigurationSection("pages");
        if (cs != null) {
            Set<String> pages = cs.getKeys(false);
            for (String page : pages) {
                int pageNumber = Integer.parseInt(page);
                if(pageNumber > pageCount)  {
                    pageCount = pageNumber;
                }
            }
        }
        return pageCount;
    }

    /**
     * Fills slots 9–35 from the stored page, skipping the control columns: position i goes to slot
     * i+9 and takes the next list entry j. Positions 0–6 use entries 0–6, position 9 (slot 18)
     * takes entry 7, and 21 entries are read in all. A page with no stored list first gets 27
     * empty entries written to the config.
     */
    @SuppressWarnings("unchecked")
    private static boolean loadBackpackContents(Player p, String page) {
        Config pConfig = PlayerData.getPlayerConfig(p);
        ArrayList<ItemStack> contents = (ArrayList<ItemStack>) pConfig.get("pages."+page);
        if(!pConfig.contains("pages."+page))    {
            contents = new ArrayList<>();
            for(int i = 0; i < 27; i++) {
                contents.add(null);
            }
            pConfig.set("pages."+page, contents);
        }
        int j = 0;
        for(int i = 0; i < 27; i++) {
            if(((i-7)%9 == 0) || ((i-8)%9 == 0)) {
                continue;
            }

            ItemStack deserialized = deserializeItemStack(contents.get(j));
            p.getInventory().setItem(i+9, deserialized);
            j++;
        }
        return true;
    }

    /**
     * Pages 1 and 2 cost startValue; from page 3 the price is startValue times multiplier raised
     * to page minus 2, with the power truncated to a long. Example: with a multiplier of 2, page 4
     * costs 4 times startValue. A result above Integer.MAX_VALUE returns -1, which loadControls
     * takes as no further page for sale.
     */
    public static int getPagePrice(int page)  {
        long coins = CoinValues.startValue;
        if(page > 2)   {
            coins = (long)CoinValues.startValue * (long)Math.pow(CoinValues.multiplier, page-2);
        }

        if(coins > Integer.MAX_VALUE)   {
            return -1;
        }   else    {
            return (int) coins;
        }
    }

    /**
     * Recovers the page from the indicator in slot 25: the display name, possibly with a colour
     * prefix, is split on spaces and the second part taken, so "§4Pagina 3" gives "3". Null when
     * the slot holds no named item, which saveBackpack reads as no backpack being shown.
     */
    public static String getPageNumber(Inventory inv) {
        if(inv.getItem(25) != null && inv.getItem(25).hasItemMeta() && inv.getItem(25).getItemMeta().hasDisplayName())    {
            return inv.getItem(25).getItemMeta().getDisplayName().split(" ")[1];
        }   else    {
            return null;
        }
    }

    /**
     * Saving prevPage first stores what is on screen before the next page's items overwrite slots
     * 9–35; the controls follow so slot 25 then names the new page.
     */
    public static void goToPage(Player p, String page, String prevPage)  {
        saveBackpack(p, prevPage);
        loadBackpackContents(p, page);
        loadControls(p, page);
    }

    public static void loadControls(Player p, String page)  {
        if(Integer.parseInt(page) > 1)    {
            p.getInventory().setItem(35, getPreviousButton(page));
        }   else    {
            p.getInventory().setItem(35, getFixedEmptySlot());
        }

        // The next button appears only when the following page has a positive price, so once
        // getPagePrice overflows to -1 the last reachable page shows a blank slot instead.
        int pagePrice = getPagePrice(Integer.parseInt(page)+1);
        if(pagePrice > 0)   {
            p.getInventory().setItem(17, getNextButton(p, page));
        }   else    {
            p.getInventory().setItem(17, getFixedEmptySlot());
        }

        // Slots 16 and 34 share one separator item; slot 25 carries the page indicator that
        // getPageNumber later reads.
        ItemStack seperator = getSeperator();
        p.getInventory().setItem(16, seperator);
        p.getInventory().setItem(25, getPageIndicator(page));
        p.getInventory().setItem(34, seperator);

        // Slot 26 is only set here for players who may leave the backpack with exitBackpack.
        if(p.hasPermission(FeedbackManager.getExitPermission())) {
            p.getInventory().setItem(26, getExitIndicator());
        }
    }

    /**
     * Saves whichever page is shown, judged by the indicator in slot 25; without one only the
     * hotbar and ticket are stored.
     */
    public static void saveBackpack(Player p) {
        String pageNumber = getPageNumber(p.getInventory());
        // Players in exit mode had their inventory cleared by exitBackpack after its own save, so
        // saving now would overwrite the stored page with empty slots.
        if(Main.exitMode.contains(p))   {
            return;
        }

        if(pageNumber != null)   {
            saveBackpack(p, pageNumber);
        }   else    {
            Config pConfig = PlayerData.getPlayerConfig(p);
            if(pConfig == null) {
                return;
            }
            saveHotbar(p, pConfig);
        }
    }

    /**
     * Returns a clone so the live item keeps its colours; each section sign in the display name
     * and lore becomes "&color;", which deserializeItemStack reverses on load. Null in gives null
     * out.
     */
    private static ItemStack serializeItemStack(ItemStack toSerialize)   {
        if(toSerialize == null) {
            return null;
        }
        ItemStack serialized = toSerialize.clone();
        ItemMeta itemMeta = serialized.getItemMeta();
        itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("§", "&color;"));
        List<String> serializedLores= new ArrayList<>();
        List<String> lores = itemMeta.getLore();
        if(lores != null) {
            for (String lore : lores) {
                serializedLores.add(lore.replaceAll("§", "&color;"));
            }
            itemMeta.setLore(serializedLores);
        }
        serialized.setItemMeta(itemMeta);
        return serialized;
    }

    /**
     * Run on every item read from the config; null entries stay null, so empty slots remain empty.
     */
    private static ItemStack deserializeItemStack(ItemStack toDeserialize)   {
        if(toDeserialize == null) {
            return null;
        }
        ItemStack deserialized = toDeserialize.clone();
        ItemMeta itemMeta = deserialized.getItemMeta();
        itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("&color;", "§"));
        List<String> deserializedLores= new ArrayList<>();
        List<String> lores = itemMeta.getLore();
        if(lores != null) {
            for (String lore : lores) {
                deserializedLores.add(lore.replaceAll("&color;", "§"));
            }
            itemMeta.setLore(deserializedLores);
        }
        deserialized.setItemMeta(itemMeta);
        return deserialized;
    }

    /**
     * Stores the bottom inventory of the open view, the player's own inventory, under
     * "pages.<page>", and writes hotbar, ticket and armor on every page save as well.
     */
    public static void saveBackpack(Player p, String page) {
        MainUtils.sendMessage(p, "saving backpack to page "+page, MessageType.DEBUG);
        Config pConfig = PlayerData.getPlayerConfig(p);
        if(pConfig == null)  {
            return;
        }

        Inventory inv = p.getOpenInventory().getBottomInventory();
        List<ItemStack> contents = new ArrayList<>();

        // Uses the same skip test as loadBackpackContents so the list order matches on reload;
        // with the bound reaching 27 positions, 21 items are stored per page.
        for(int i = 0; i < inv.getSize()-14; i++)   {
            int selectedSlot = i+9;
            if(((i-7)%9 == 0) || ((i-8)%9 == 0)) {
                continue;
            }
            ItemStack savingItem = serializeItemStack(inv.getItem(selectedSlot));
            contents.add(savingItem);
        }

        saveHotbar(p, pConfig);
        saveArmorSlots(p, pConfig);
        pConfig.set("pages."+page, contents);
    }

    /**
     * Armor slots 36–39 are kept in order as a four-entry list, which loadArmorSlots reads back by
     * index.
     */
    private static void saveArmorSlots(Player p, Config config) {
        ArrayList<ItemStack> armorSlots = new ArrayList<>();
        Inventory pi = p.getInventory();
        for(int i = 36; i <= 39; i++) {
            ItemStack savingItem = serializeItemStack(pi.getItem(i));
            armorSlots.add(savingItem);
        }
        config.set("armor", armorSlots);
    }

    /**
     * Hotbar slot 0 is not stored; slots 1–7 become a seven-entry list and slot 8 is kept apart
     * under "ticket", so loadHotbar can restore it on its own.
     */
    private static void saveHotbar(Player p, Config config) {
        ArrayList<ItemStack> hotbar = new ArrayList<>();
        Inventory pi = p.getInventory();

        for(int i = 1; i <= 7; i++) {
            ItemStack savingItem = serializeItemStack(pi.getItem(i));
            hotbar.add(savingItem);
        }

        ItemStack ticket = pi.getItem(8);
        config.set("ticket", serializeItemStack(ticket));
        config.set("hotbar", hotbar);
    }

    /**
     * Clears hotbar slots 1–7, restores the saved ticket to slot 8 when one exists, calls
     * GCEntreeAPI.giveKassaAccess and GCMenuAPI.giveMenu, then puts back each non-null saved
     * hotbar item in slots 1–7. The stored list needs at least seven entries, as saveHotbar
     * writes.
     */
    @SuppressWarnings("unchecked")
    private static void loadHotbar(Player p) {
        Config pConfig = PlayerData.getPlayerConfig(p);
        Inventory pi = p.getInventory();

        ItemStack empty = getFixedEmptySlot();
        pi.setItem(1, empty);
        pi.setItem(7, empty);

        for(int i = 1; i < 8; i++)  {
            pi.clear(i);
        }

        ItemStack deserializedTicket = deserializeItemStack((ItemStack) pConfig.get("ticket"));
        if(deserializedTicket != null) {
            pi.setItem(8, deserializedTicket);
        }
        GCEntreeAPI.giveKassaAccess(p);
        GCMenuAPI.giveMenu(p);

        ArrayList<ItemStack> hotbar = (ArrayList<ItemStack>) pConfig.get("hotbar");
        if(hotbar != null) {
            for (int i = 1; i <= 7; i++) {
                ItemStack deserialized = deserializeItemStack(hotbar.get(i - 1));
                if (deserialized != null) {
                    pi.setItem(i, deserialized);
                }
            }
        }
    }

    /**
     * Empties slots 36–39 first so a player with no stored armor list ends with none; otherwise
     * entry i goes to slot 36+i.
     */
    @SuppressWarnings("unchecked")
    private static void loadArmorSlots(Player p) {
        Config pConfig = PlayerData.getPlayerConfig(p);
        Inventory pi = p.getInventory();

        for(int i = 36; i <= 39; i++) {
            pi.clear(i);
        }

        ArrayList<ItemStack> armorSlots = (ArrayList<ItemStack>) pConfig.get("armor");
        if(armorSlots != null) {
            for (int i = 0; i < 4; i++) {
                ItemStack deserialized = deserializeItemStack(armorSlots.get(i));
                if (deserialized != null) {
                    pi.setItem(i + 36, deserialized);
                }
            }
        }
    }

    /**
     * Rebuilds the backpack view from the config: page 1, its controls, then hotbar, ticket and
     * armor. The item already in slot 8 is copied before the clear and put back, and loadHotbar
     * then replaces it only when a saved ticket exists.
     */
    public static void setupBackpack(Player p)   {
        Config pConfig = PlayerData.getPlayerConfig(p);
        ItemStack ticket = null;
        if(p.getInventory().getItem(8) != null)   {
            ticket = p.getInventory().getItem(8).clone();
        }
        p.getInventory().clear();

        // The loop removes every occurrence, so exit mode is off however many times the player was
        // added, and saveBackpack works again from here.
        while (Main.exitMode.contains(p))   {
            Main.exitMode.remove(p);
        }

        Set<String> pagesSet = pConfig.getKeys();

        // Page 1 is loaded only when the config has any keys; a fresh config leaves slots 9–35
        // empty apart from the controls.
        if(pagesSet.size() != 0)    {
            boolean loaded = loadBackpackContents(p, "1");
            if (!loaded) {
                p.sendMessage(ChatColor.RED + "Er is iets fout gegaan tijdens het laden van je rugzak");
                MainUtils.sendMessage(p, "Error! Er is iets misgegaan bij het inladen van de rugzak van " + p.getDisplayName() + "!", MessageType.DEBUG);
            }
        }
        loadControls(p, "1");
        p.getInventory().setItem(8, ticket);
        loadHotbar(p);
        loadArmorSlots(p);
    }

    /**
     * Needs the exit permission and a player not already exiting. The save runs before the player
     * joins exitMode, because saveBackpack returns early for players in that set, and before the
     * clear, so the current page is stored intact. Returns whether exit mode was entered.
     */
    public static boolean exitBackpack(Player p) {
        boolean exited = false;
        if(p.hasPermission(FeedbackManager.getExitPermission()) && !Main.exitMode.contains(p))  {
            saveBackpack(p);
            p.getInventory().clear();
            Main.exitMode.add(p);
            exited = true;
        }
        return exited;
    }

    /**
     * A page counts as bought when its number is at or below the highest owned page, so owning
     * page 5 also reports pages 3 and 4 as bought.
     */
    public static boolean boughtPage(Player p, String pageStr)   {
        int totalPages = getPageCount(p);
        int page = Integer.parseInt(pageStr);

        return (totalPages >= page);
    }

    /**
     * Matched by display name text only, so any item whose name contains "Bevestig je aankoop"
     * counts.
     */
    public static boolean isConfirming(ItemStack is, String page)    {
        boolean confirming = false;
        if(is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().contains("Bevestig je aankoop"))   {
            confirming = true;
        }
        return confirming;
    }

    /**
     * Swaps the next button in slot 17 for the confirm button, priced for newpage.
     */
    public static void toConfirmMode(Player p, String newpage)   {
        p.getInventory().setItem(17, getConfirmButton(newpage));
        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
    }

    public static boolean confirmPurchase(Player p, String newpage) {
        int coins = getPagePrice(Integer.parseInt(newpage));
        return confirmPurchase(p, newpage, coins);
    }

    /**
     * Nothing changes unless removeCoins reports success. The current page is saved through the
     * indicator still in slot 25 before loadControls moves it to newpage; in the other order the
     * shown items would be stored under the new page number.
     */
    public static boolean confirmPurchase(Player p, String newpage, int coins) {
        boolean purchased = CoinFunctions.removeCoins(p, coins);
        if(!purchased) {
            return false;
        }   else {
            saveBackpack(p);
            loadBackpackContents(p, newpage);
            loadControls(p, newpage);
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
            return true;
        }
    }

    /**
     * The loop index is the raw slot, so the skip test excludes 7, 8, 16, 17, 25, 26, 34, 35, 0
     * and 1, leaving hotbar 2–6 and the backpack item slots. Each similar stack either takes all
     * remaining items (FULL, stop) or some (PART), with the leftover reduced by its free room.
     * Example: 40 items against a 50 of max 64 leave 26, and a later stack of 30 then takes them
     * all, giving FULL.
     */
    public static CanStack canStackOnOtherItems(Inventory pi, ItemStack is) {
        CanStack canStack = CanStack.NONE;
        int amount = is.getAmount();

        for(int i = 0; i < 36; i++) {
            ItemStack checking = pi.getItem(i);
            if(is == null || ((i-7)%9 == 0) || ((i-8)%9 == 0) || ((i <= 1) || (i == 7) || (i == 8))) {
                continue;
            }
            if(is.isSimilar(checking))  {
                int sum = amount + checking.getAmount();
                if(sum <= checking.getMaxStackSize())   {
                    canStack = CanStack.FULL;
                    break;
                }   else if(sum > checking.getMaxStackSize())   {
                    canStack = CanStack.PART;
                    amount -= checking.getMaxStackSize()-checking.getAmount();
                    continue;
                }
            }
        }
        return canStack;
    }

    /**
     * Returns the first eligible slot, in slot order, that is empty or holds a similar stack with
     * room for the whole amount, or -1. Stacks that could take only part are passed over and the
     * amount is never reduced.
     */
    public static int getSlotsStackOnOtherItems(Inventory pi, ItemStack is) {
        int whereToStack = -1;
        int amount = is.getAmount();

        for(int i = 0; i < 36; i++) {
            ItemStack checking = pi.getItem(i);
            if(is == null || ((i-7)%9 == 0) || ((i-8)%9 == 0) || ((i <= 1) || (i == 7) || (i == 8))) {
                continue;
            }
            if(is.isSimilar(checking))  {
                int sum = amount + checking.getAmount();
                if(sum <= checking.getMaxStackSize())   {
                    whereToStack = i;
                    break;
                }   else    {
                    continue;
                }
            }   else if(checking == null)   {
                whereToStack = i;
                break;
            }
        }
        return whereToStack;
    }

    /**
     * An empty slot takes the item itself, a similar stack has the amounts added, and a different
     * item leaves the slot unchanged. The holder must be a Player for the debug message cast.
     */
    public static void addItemOnSlot(Inventory inv, int slot, ItemStack item)   {
        MainUtils.sendMessage((Player) inv.getHolder(), "ADDINGTOSLOT "+slot, MessageType.DEBUG);
        ItemStack alreadyThere = inv.getItem(slot);
        if(alreadyThere == null) {
            inv.setItem(slot, item);
        }   else    {
            if(alreadyThere.isSimilar(item))    {
                alreadyThere.setAmount(alreadyThere.getAmount()+item.getAmount());
            }
        }
    }


    /**
     * Returns raw view slot numbers the player may not use. In a chest view the top inventory
     * comes first, so player slot k (9–35) sits at chest size plus k minus 9 and hotbar slot h at
     * chest size plus 27 plus h. Adding the chest size to each base offset therefore gives the
     * control slots 16, 17, 25, 26, 34, 35 and hotbar 0, 1, 7, 8.
     */
    public static int[] getBlockedRawItemSlots(InventoryView openInventory) {
        InventoryType inventoryType = openInventory.getType();
        int[] blockedSlots = new int[0];
        if(inventoryType == InventoryType.CHEST) {
            int chestsize = openInventory.getTopInventory().getSize();
            int[] fixedRawChestSlots = new int[chestsize];
            for(int i = 0; i < chestsize; i++) {
                fixedRawChestSlots[i] = i;
            }
            // Example: with a 27-slot chest, base 7 becomes raw 34, which is player slot 16.
            int[] fixedRawInvSlots = {7, 8, 16, 17, 25, 26, 27, 28, 34, 35};
            for(int i = 0; i < fixedRawInvSlots.length; i++) {
                fixedRawInvSlots[i] += chestsize;
            }
            blockedSlots = new int[fixedRawChestSlots.length+fixedRawInvSlots.length];
            Arrays.fill(blockedSlots, -1);
            // For the chest titled "Prullenbak" the chest part stays filled with -1, so only the
            // inventory slots are blocked there.
            if(!ChatColor.stripColor(openInventory.getTitle()).equalsIgnoreCase("Prullenbak")) {
                System.arraycopy(fixedRawChestSlots, 0, blockedSlots, 0, fixedRawChestSlots.length);
            }
            System.arraycopy(fixedRawInvSlots, 0, blockedSlots, fixedRawChestSlots.length, fixedRawInvSlots.length);
        }   else if(inventoryType == InventoryType.CRAFTING)   {
            // In the player's own view raw 0–8 are the crafting result, grid and armor, 16–35 hold
            // the controls, 36, 37, 43 and 44 are hotbar 0, 1, 7 and 8, and 45 is the off hand.
            // Other view types block nothing.
            blockedSlots = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 16, 17, 25, 26, 34, 35, 36, 37, 43, 44, 45};
        }
        return blockedSlots;
    }

    /**
     * Pulls items one at a time from later similar stacks in eligible slots into the stack at i
     * until it is full, with antiInfi capping each pair at 64 moves. It returns true once a source
     * stack is found empty while the inventory still has an empty slot.
     */
    public static boolean stackDupeItems(Inventory pi)  {
        boolean freedSpace = false;
        for(int i = 0; i < 36; i++) {
            ItemStack is = pi.getItem(i);
            if(is == null) {
                continue;
            }
            for(int j = i; j < 36; j++) {
                if(((j-7)%9 == 0) || ((j-8)%9 == 0) || ((j <= 1) || (j == 7) || (j == 8))) {
                    continue;
                }
                if(is.getAmount() >= is.getMaxStackSize()) {
                    break;
                }
                ItemStack lookingFor = pi.getItem(j);
                if(is.isSimilar(lookingFor)) {
                    int antiInfi = 0;
                    while (is.getAmount() < is.getMaxStackSize() && antiInfi++ < 64) {
                        if(lookingFor.getAmount() >= 1) {
                            lookingFor.setAmount(lookingFor.getAmount() - 1);
                            is.setAmount(is.getAmount() + 1);
                        }   else {
                            if(pi.firstEmpty() != -1) {
                                freedSpace = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return freedSpace;
    }
}
