package nl.seldetix.GCCore.Inventories.Events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Inventories.Inventory.Backpack;
import nl.seldetix.GCCore.Inventories.Objects.LastPlayerSlot;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftInventoryCrafting;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/* BackpackEvents class
 * Events te vinden over de rugzak-sectie van GCInventory
 * Je kan net doen alsof je open inventory de rugzak is
 * Dit zit allemaal in deze class
 */
public class BackpackEvents implements Listener {

    /* LastSlots info
     * Per speler wordt de laatst gebruikte slot bijgehouden,
     * zodat een gedropt item teruggezet kan worden in die slot.
     */

    // Lijst (index) van laatste plek
    private final static ArrayList<LastPlayerSlot> lastSlots = new ArrayList<>();

    // Krijg je laatste speler slot een bepaalde speler
    private static int getLastPlayerSlot(Player p) {

        // -1 means no slot is recorded for this player; callers must check for it.
        int slot = -1;
        for (LastPlayerSlot lps : lastSlots) { // Voor iedere entry van de slotlijst
            // Players are matched by reference.
            if (lps.getPlayer() == p) { // zie of het de juiste speler is
                slot = lps.getSlot(); // Het slot is de goeie
                break; // Einde loop
            }
        }

        return slot;
    }

    // Krijg LPS object van speler
    private static LastPlayerSlot getLPS(Player p) {
        LastPlayerSlot slot = null;
        for (LastPlayerSlot lps : lastSlots) { // Loop door de lijst
            if (lps.getPlayer() == p) { // Controleer de juiste speler
                slot = lps; // Goeie speler, plek gevonden
                break; // End loop
            }
        }

        return slot;
    }

    // Stel laatste plek van een speler in
    private static void setLastPlayerSlot(Player p, int slot) {

        // An existing entry is updated in place, so each player has at most one entry.
        LastPlayerSlot lastSlot = getLPS(p);
        // Als hij niet in de lijst staat. haal van lijst en stop hem er in.
        if (lastSlot == null) {
            lastSlots.remove(lastSlot); // Haal van lijst
            // Zet hem er in.
            lastSlots.add(new LastPlayerSlot(p, slot));
        }
        // Bevat de lijst hem
        else {
            lastSlot.setSlot(slot); // Verander de plek naar nieuwe Slot.
        }
    }

    @EventHandler
    /* ScrollItem functie
     * Wordt geroepen wanneer de speler van hotbar-plek wisselt.
     */
    public void scrollItem(PlayerItemHeldEvent e) {
        Player p = e.getPlayer(); // krijg speler

        // Scrolling is tracked only in backpack mode; in exit mode the last slot keeps its old
        // value.
        if (!Main.exitMode.contains(p)) { // Als de speler niet in exit-mode zit en we gebruik willen maken van inventory
            setLastPlayerSlot(p, e.getNewSlot()); // Nieuwe hotbar slot in plek is laatste slot van speler x
        }
    }


    // Staat vrije interactie toe in de prullenbak en houdt de offhand leeg
    private void doFreelyInteractiveInventoryCheck(InventoryClickEvent e) {
        InventoryAction eAction = e.getAction();
        Player p = (Player) e.getWhoClicked();

        // In de prullenbak mag je items vrij verplaatsen
        if (ChatColor.stripColor(p.getOpenInventory().getTitle()).equalsIgnoreCase("Prullenbak")) {
            if (eAction == InventoryAction.PICKUP_SOME || eAction == InventoryAction.PICKUP_ALL ||
                    eAction == InventoryAction.PICKUP_HALF || eAction == InventoryAction.PICKUP_ONE ||
                    eAction == InventoryAction.PLACE_ALL || eAction == InventoryAction.PLACE_ONE ||
                    eAction == InventoryAction.PLACE_SOME || eAction == InventoryAction.COLLECT_TO_CURSOR ||
                    eAction == InventoryAction.MOVE_TO_OTHER_INVENTORY || eAction == InventoryAction.SWAP_WITH_CURSOR) { // Als je er iets uit krijgt

                // Only lifts a cancellation set by the caller; actions not in this list keep their
                // cancelled state.
                e.setCancelled(false); // Item mag je pakken
            }
        }

        // Als de speler een item probeerd te swappen met een hotbar slot
        if (eAction == InventoryAction.HOTBAR_SWAP) {
            // Number-key swaps clear the offhand in every view, not only in the trash; anything
            // held there is removed.
            p.getInventory().setItemInOffHand(null); // Je kan geen items in je offhand zetten
        }


    }

    /**
     * LOWEST runs before other listeners, so they see the cancellation set here and may still
     * change it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        InventoryAction eAction = e.getAction();

        // Shiftklikken is buiten de exitmode niet toegestaan
        if (!Main.exitMode.contains(p)) {
            // Als je shift gebruikt
            if (e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.SHIFT_RIGHT) {
                // Op je eigen inventory
                if (e.getClickedInventory() == e.getView().getBottomInventory()
                        && e.getSlot() == 17) { // En het de controller-knop is
                    // Slot 17 is the next-page button, where a shift-click confirms a purchase. So
                    // it is cancelled here, but handling goes on.
                    e.setCancelled(true); // Annuleren, maar de knop wordt hieronder nog afgehandeld
                } else {
                    e.setCancelled(true); // Overige shiftklikken worden geannuleerd
                    // Every other shift-click outside exit mode ends here.
                    return;
                }
            }
        }

        // Kijk of je op je eigen inventory (de bottom) klikt.
        if (e.getClickedInventory() == p.getOpenInventory().getBottomInventory()) {
            // Niet in adventure en niet in de exitmode met permission: terug naar de rugzak
            if (p.getGameMode() != GameMode.ADVENTURE && !(Main.exitMode.contains(p) && p.hasPermission(FeedbackManager.getExitPermission()))) {
                // Stel gamemode naar adventure
                p.setGameMode(GameMode.ADVENTURE);
                // Setting ADVENTURE passes onGamemodeChange untouched, since that handler only
                // acts on other modes.
                Backpack.setupBackpack(p);

                // Klik annuleren
                e.setCancelled(true);
            }

            MainUtils.sendMessage(p, e.getAction() + "", MessageType.DEBUG);
            MainUtils.sendMessage(p, e.getSlot() + "", MessageType.DEBUG);

            int upperInvSize = p.getOpenInventory().getTopInventory().getSize(); // grootte van de bovenste inventory
            InventoryType upperInvType = p.getOpenInventory().getTopInventory().getType(); // type van de bovenste inventory
            MainUtils.sendMessage(p, "Upper inv size: " + upperInvSize, MessageType.DEBUG);
            MainUtils.sendMessage(p, "Upper inv type: " + upperInvType, MessageType.DEBUG);

            // Allemaal acties waardoor er iets op je cursor zit en zich iets verplaatst in het inventory
            if (eAction == InventoryAction.PICKUP_SOME || eAction == InventoryAction.PICKUP_ALL ||
                    eAction == InventoryAction.PICKUP_HALF || eAction == InventoryAction.PICKUP_ONE ||
                    eAction == InventoryAction.PLACE_ALL || eAction == InventoryAction.PLACE_ONE ||
                    eAction == InventoryAction.PLACE_SOME || eAction == InventoryAction.COLLECT_TO_CURSOR ||
                    eAction == InventoryAction.MOVE_TO_OTHER_INVENTORY || eAction == InventoryAction.SWAP_WITH_CURSOR) {

                MainUtils.sendMessage(p, e.getRawSlot() + " (raw)", MessageType.DEBUG);

                // De raw slot valt binnen de bovenste inventory en die is geen crafting
                if ((upperInvType != InventoryType.CRAFTING && (e.getRawSlot() < upperInvSize))) {
                    // Cancel first, because doFreelyInteractiveInventoryCheck can only lift a
                    // cancellation for trash actions.
                    e.setCancelled(true);

                    // Uitzonderingen toestaan
                    doFreelyInteractiveInventoryCheck(e);
                }
                // Rugzakslots of hotbar slots 2 t/m 6
                else if ((e.getSlot() >= 9 && e.getSlot() < 36) || (e.getSlot() >= 2 && e.getSlot() <= 6)) {

                    // The page number is parsed on every click in these slots, not only on
                    // buttons. A non-numeric value from getPageNumber throws
                    // NumberFormatException.
                    if (!Main.exitMode.contains(p)) { // Alleen buiten de exitmode
                        // Huidige paginanummer
                        String page = Backpack.getPageNumber(e.getClickedInventory());
                        // Volgende pagina
                        String nextPage = (Integer.parseInt(page) + 1) + "";

                        // Knop volgende pagina
                        if (e.getSlot() == 17) {

                            // Als de knop om bevestiging vraagt
                            if (Backpack.isConfirming(e.getCurrentItem(), nextPage)) {
                                // Als de pagina te koop is
                                if (Backpack.getPagePrice(Integer.parseInt(nextPage)) != -1) {
                                    // Dit is de manier voor bevestigen - shift klicken
                                    if (e.isShiftClick()) {
                                        // Koop pagina
                                        boolean purchased = Backpack.confirmPurchase(p, nextPage);
                                        // Kon niet kopen: controls terugzetten
                                        if (!purchased) {
                                            // A failed purchase brings back the normal controls.
                                            Backpack.loadControls(p, page);
                                            p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 1, 1);
                                        }
                                    } else {
                                        // Geen shiftklik: bevestiging annuleren
                                        p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 1, 1);
                                        // A plain click while confirming drops the confirmation by
                                        // reloading the normal controls.
                                        Backpack.loadControls(p, page);
                                    }
                                }
                            }
                            // Als je iets wilt kopen of naar een volgende pagina wilt gaan
                            else {
                                // Als de pagina nog niet is gekocht
                                if (!Backpack.boughtPage(p, nextPage)) {
                                    // Als je iets kan kopen
                                    if (Backpack.getPagePrice(Integer.parseInt(nextPage)) != -1) {
                                        // getPagePrice returns -1 for pages not for sale, and then
                                        // the click does nothing. A first plain click on a priced,
                                        // unbought page arms confirm mode. A shift-click without
                                        // confirm mode only plays the anvil sound.
                                        if (!e.isShiftClick()) {
                                            // Controlesmodus naar bevestigen
                                            Backpack.toConfirmMode(p, nextPage);
                                            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
                                        } else {
                                            // Shiftklik zonder bevestiging
                                            p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 1, 1);
                                        }
                                    }
                                }
                                // Als je hem wel hebt gekocht
                                else {
                                    // Ga naar volgende pagina
                                    Backpack.goToPage(p, nextPage, page);
                                    p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                                }
                            }
                        }

                        // Als je op de exitknop wilt klikken en dat mag ook
                        else if (e.getSlot() == 26 && p.hasPermission(FeedbackManager.getExitPermission())) {

                            // Als je op de exitknop wilt drukken en leeg hebt als cursor
                            if (e.getCursor().getType() == Material.AIR) {
                                // Reached only with an empty cursor. With an item on the cursor
                                // only a click sound plays.
                                boolean exited = Backpack.exitBackpack(p);

                                // Exited hij goed of niet? Als hij goed exit
                                if (exited) {
                                    p.sendMessage(FeedbackManager.getCreaModeMessage());
                                    // exitBackpack runs before the mode switch, and the creative
                                    // inventory is loaded only after it.
                                    p.setGameMode(GameMode.CREATIVE);
                                    Backpack.setInventory(p, Backpack.getSavedCreativeInventory(p));
                                    p.playSound(p.getLocation(), Sound.ITEM_ARMOR_EQUIP_DIAMOND, 1, 1);
                                    p.closeInventory();
                                }
                                // Exit mislukt
                                else {
                                    p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                                }
                            } else { // Er zit een item op de cursor
                                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                            }
                        }


                        // Knop vorige pagina
                        else if (e.getSlot() == 35) {
                            // Page 1 has no previous page. The click there still gets cancelled by
                            // the column check below.
                            int pageInt = Integer.parseInt(page);

                            // Als de pagina groter is dan 1
                            if (pageInt > 1) {
                                // Naar vorige pagina
                                Backpack.goToPage(p, pageInt - 1 + "", page);
                                // UI button click sound effect
                                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                            }
                        }

                        // De twee rechterkolommen (controls) zijn geblokkeerd
                        if ((e.getSlot() - 7) % 9 == 0 || (e.getSlot() - 8) % 9 == 0) {
                            // Columns 7 and 8 of each row: (slot-7)%9==0 matches 16, 25, 34 and
                            // (slot-8)%9==0 matches 17, 26, 35. The button branches above do not
                            // return, so this also cancels button clicks and the button items stay
                            // in place.
                            e.setCancelled(true);
                        }

                        else {

                            if (eAction == InventoryAction.PLACE_ALL || eAction == InventoryAction.PLACE_ONE
                                    || eAction == InventoryAction.PLACE_SOME || eAction == InventoryAction.MOVE_TO_OTHER_INVENTORY) {

                                MainUtils.sendMessage(p, e.getCursor() + "", MessageType.DEBUG);

                                // Only placements that empty the cursor save the backpack:
                                // PLACE_ALL, or PLACE_ONE with one item left on the cursor.
                                if (eAction == InventoryAction.PLACE_ALL || (eAction == InventoryAction.PLACE_ONE && e.getCursor().getAmount() == 1)) {
                                    Backpack.saveBackpack(p); // Rugzak opslaan na het neerzetten

                                    // Controlesknop updaten als het een controlesknop is
                                    if (Backpack.isConfirming(e.getCurrentItem(), nextPage)) {
                                        Backpack.loadControls(p, page);
                                    }
                                }
                                else {

                                    // Verplaatsen naar een andere inventory mag alleen in de crafting-view
                                    if (eAction == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                                        // Shift-moves are kept only in the player's own inventory
                                        // view, whose top is the 2x2 crafting grid. The class
                                        // comes from CraftBukkit v1_17_R1, tying this check to
                                        // that server build.
                                        if (!(p.getOpenInventory().getTopInventory() instanceof CraftInventoryCrafting)) {
                                            e.setCancelled(true);
                                        }
                                    }
                                }
                            }
                            // Bij oppakken de slot onthouden
                            else if (eAction == InventoryAction.PICKUP_SOME || eAction == InventoryAction.PICKUP_ALL ||
                                    eAction == InventoryAction.PICKUP_HALF || eAction == InventoryAction.PICKUP_ONE) {
                                // Remembers the source slot so onDropItem can put a dropped item
                                // back there.
                                setLastPlayerSlot(p, e.getSlot());
                            }
                        }


                    }
                }

                // Overige slots: alleen slots 1 en 7 mogen opgepakt worden
                else {
                    if (!Main.exitMode.contains(p)) {
                        if (eAction == InventoryAction.PICKUP_SOME || eAction == InventoryAction.PICKUP_ALL ||
                                eAction == InventoryAction.PICKUP_HALF || eAction == InventoryAction.PICKUP_ONE) {

                            // Left here are hotbar slots 0, 1, 7, 8 and slots 36 and up. Pickups
                            // from 1 and 7 are allowed, pickups above 36 are left alone, and every
                            // other action is cancelled.
                            if (e.getSlot() <= 36) {
                                MainUtils.sendMessage(p, e.getSlot() + "", MessageType.DEBUG);
                                e.setCancelled(!(e.getSlot() == 1 || e.getSlot() == 7));
                            }
                        } else {
                            e.setCancelled(true);
                        }
                    }
                }
            }
            // Andere acties zijn buiten de exitmode niet toegestaan
            else {
                // Actions not in the list above, such as HOTBAR_SWAP or drops, are refused outside
                // exit mode.
                if (!Main.exitMode.contains(p)) {
                    e.setCancelled(true);
                }
            }
        }

        // Klik in de bovenste inventory
        else {

            // Als je niet de exitmode hebt
            if (!Main.exitMode.contains(p)) {
                e.setCancelled(true);
                // Uitzonderingen toestaan
                doFreelyInteractiveInventoryCheck(e);
            }
            MainUtils.sendMessage(p, e.getAction().toString(), MessageType.DEBUG);

        }

    }


    // Wanneer je iets droppt per q
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDropItem(PlayerDropItemEvent e) {
        Player p = e.getPlayer();

        if (!Main.exitMode.contains(p)) {

            // The last picked-up or scrolled-to slot, or -1 if none.
            int slot = getLastPlayerSlot(p); // krijg laatste slot speler
            Inventory pi = p.getInventory();
            ItemStack fromItem = slot >= 0 ? pi.getItem(slot) : null; // krijg representatie item uit dat slot

            // Het gedropte item
            ItemStack droppedItem = e.getItemDrop().getItemStack();

            // Als het gedropte item gelijk is aan het item in de hand
            if (p.getInventory().getItemInMainHand().isSimilar(droppedItem)) {
                // When the held item matches the drop, the held slot replaces the remembered one
                // as the source.
                slot = p.getInventory().getHeldItemSlot(); // Dan is de hand de bron
                fromItem = p.getInventory().getItemInMainHand();
            }

            // De bronslot is leeg: item terugzetten
            if (fromItem == null && slot >= 0) {
                // Zet item in slot
                pi.setItem(slot, droppedItem);
                p.updateInventory();

                // Gedropte item verwijderen
                e.getItemDrop().remove();

                // Not cancelling matters: a cancelled drop is handed back to the inventory by the
                // server. The drop entity is removed, so the item exists only in the slot set
                // above.
                e.setCancelled(false);
            }

            // Anders proberen te stacken
            else {
                // -1 means no stack in the inventory has room, and the item goes to the
                // lost-and-found list.
                int whereToStack = Backpack.getSlotsStackOnOtherItems(pi, droppedItem); // Kijk of je ze kan samenvoegen

                // Geen plek: opslaan bij de gevonden voorwerpen
                if (whereToStack == -1) {

                    // Stuur bericht
                    p.sendMessage(ChatColor.DARK_RED + "Kijk uit! Je laat iets vallen!");
                    p.sendMessage(ChatColor.RED + "Je kunt dit voorwerp ophalen bij de gevonden voorwerpen.");

                    // Pak player config
                    Config pConfig = PlayerData.getPlayerConfig(p);

                    // Lijst van itemstacks
                    List<ItemStack> gevondenVoorwerpen = new ArrayList<>();

                    // Als er gevonden voorwerpen zijn
                    if (pConfig.contains("gevondenvoorwerpen")) {
                        // Unchecked cast: entries under gevondenvoorwerpen are assumed to be
                        // ItemStacks.
                        gevondenVoorwerpen = (List<ItemStack>) pConfig.getList("gevondenvoorwerpen");
                    }

                    // Nieuwe item vooraan toevoegen
                    gevondenVoorwerpen.add(0, droppedItem);

                    // Maximaal 18 voorwerpen (2 rijen)
                    while (gevondenVoorwerpen.size() > 18) {
                        // Keeps the 18 newest entries, two rows of 9. New items go in front: with
                        // 18 stored, adding one gives 19, and the oldest, at the end, is removed.
                        gevondenVoorwerpen.remove(gevondenVoorwerpen.size() - 1);
                    }

                    pConfig.set("gevondenvoorwerpen", gevondenVoorwerpen);

                    // Effect geluid
                    p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 1, 1);

                    // Verwijder item dat je hebt verloren
                    e.getItemDrop().remove();

                    e.setCancelled(false);

                }
                // Er is een plek om te stacken
                else {

                    // Voeg item toe aan die slot
                    Backpack.addItemOnSlot(pi, whereToStack, droppedItem);

                    // The item now sits in the inventory, so the world entity goes and the drop
                    // stays uncancelled, for the same reason as above.
                    e.getItemDrop().remove();
                    e.setCancelled(false);
                }
            }
        }
    }

    // Wanneer je zelf iets oppakt
    @EventHandler
    public void onPickupItem(EntityPickupItemEvent e) {

        // Als het een speler is
        if (e.getEntity() instanceof Player) {
            // Outside exit mode players never pick up items from the ground.
            Player p = (Player) e.getEntity(); // Krijg speler

            // Buiten de exitmode
            if (!Main.exitMode.contains(p)) {
                // Oppakken is niet toegestaan
                e.setCancelled(true);
            }
        }
    }


    /* Buiten de exitmode mag alleen adventure,
     * tenzij de speler de exit-permission heeft.
     */
    @EventHandler
    public void onGamemodeChange(PlayerGameModeChangeEvent e) {

        // ADVENTURE is always allowed. Other modes outside exit mode need the exit permission.
        // With it the backpack is saved before the new mode applies; without it the change is
        // cancelled.
        Player p = e.getPlayer();

        // Check
        if (!Main.exitMode.contains(p) && e.getNewGameMode() != GameMode.ADVENTURE) {

            // Met permission mag hij de rugzak verlaten
            if (p.hasPermission(FeedbackManager.getExitPermission())) {

                // Sla rugzak / inventory op.
                Backpack.exitBackpack(p);

                // Stuur bericht
                p.sendMessage(FeedbackManager.getCreaModeMessage());

            } else {
                // Anders annuleren
                e.setCancelled(true);
            }
        }
    }

    // Als je een inventory sluit
    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Als hij van een speler is
        if (e.getPlayer() instanceof Player) {
            // Saves only in backpack mode, meaning outside exit mode and in adventure.
            Player p = (Player) e.getPlayer(); // Krijg speler

            // Als hij niet in de exitmode zit en in adventure is
            if (!Main.exitMode.contains(p) && e.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
                // Rugzak opslaan
                Backpack.saveBackpack(p);
            }
        }
    }

    // Wanneer je items tussen je handen wisselt
    @EventHandler
    public void onItemSwap(PlayerSwapHandItemsEvent e) {
        Player p = e.getPlayer(); // Speler

        // Buiten de exitmode mag dat niet
        if (!Main.exitMode.contains(p)) {
            // Offhand swaps are refused in backpack mode; together with the HOTBAR_SWAP rule this
            // keeps the offhand empty.
            e.setCancelled(true);
        }
    }

    /**
     * HIGHEST runs late, so the else branch re-allows drags that earlier listeners cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onItemDrag(InventoryDragEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked(); // Speler

            MainUtils.sendMessage(p, "item drag", MessageType.DEBUG);

            // Of ze in de rugzak zitten
            if (!Main.exitMode.contains(p) && p.getGameMode() == GameMode.ADVENTURE) {

                // Geblokkeerde raw slots
                int[] fixedRawSlots = Backpack.getBlockedRawItemSlots(p.getOpenInventory());

                MainUtils.sendMessage(p, "InventoryType: " + p.getOpenInventory().getType().toString(), MessageType.DEBUG);

                // Controle
                boolean same = false;

                // Raw slots wat je raakt
                Iterator<Integer> itr = e.getRawSlots().iterator();
                // Both loops stop at the first blocked raw slot, and one such slot cancels the
                // whole drag.
                while (itr.hasNext() && !same) {
                    int rawSlot = itr.next();
                    MainUtils.sendMessage(p, "slot" + rawSlot, MessageType.DEBUG);

                    for (int i = 0; i < fixedRawSlots.length && !same; i++) {
                        if (fixedRawSlots[i] == rawSlot) {
                            same = true;
                            MainUtils.sendMessage(p, "SAME", MessageType.DEBUG);
                        }
                    }
                }

                // Annuleren als een geblokkeerde slot geraakt wordt
                e.setCancelled(same);

                // Update de rugzak
                Backpack.saveBackpack(p);
            } else {
                // Mag wel
                e.setCancelled(false);
            }
        }
    }

    // Wanneer een craftresultaat wordt voorbereid
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent e) {
        // The result is cleared on every prepare, so nothing can be crafted in backpack mode.
        InventoryHolder holder = e.getInventory().getHolder();

        // Als hij van een speler is
        if (holder instanceof Player p) {
            // Buiten de exitmode
            if (!Main.exitMode.contains(p)) {
                e.getInventory().setResult(null); // Dan mag je niks craften.
            }
        }
    }


}
