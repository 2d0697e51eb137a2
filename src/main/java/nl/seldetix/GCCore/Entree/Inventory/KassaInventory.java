/*
 * Builds the nine-slot "Kassa" shop menu and handles clicks in it, selling park tickets for coins
 * and pointing players without the subscription permission to the shop. giveKassa fills the menu;
 * an entry the player already owns becomes a gray dye with the same display name and an "already
 * bought" line. onClick finds its menu by the title text, reacts to raw slots 3, 5 and 8, and
 * cancels every click in the top inventory.
 */
package nl.seldetix.GCCore.Entree.Inventory;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Fundamentals.Items;
import nl.seldetix.GCCore.InventoryManagement.InventoryManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class KassaInventory implements Listener {
    /**
     * Coins charged per ticket; with 20, a player holding 19 coins gets the "at least 20 coins"
     * error and keeps all coins.
     */
    private final int ticketPrice = 20;

    /**
     * addItem takes a row and a column; column 4 is the ticket, 6 the subscription and 9 the close
     * button, which onClick reads as slots 3, 5 and 8.
     */
    public void giveKassa(Player p ){
        Inventory inv = Bukkit.createInventory(p,9,"Kassa");
        Items items = new Items();
        String nonestring = ChatColor.GRAY+"Je hebt dit item al gekocht";

        if (!p.getInventory().contains(items.getTicket())){
        InventoryManager.addItem(inv,1,4, items.getTicket(false));
        }else{
            InventoryManager.addItem(inv,1,4, new ItemStack(Material.GRAY_DYE),items.getTicket().getItemMeta().getDisplayName(),nonestring);
        }

        if (!p.hasPermission(FeedbackManager.getAbonneePermission())){

        InventoryManager.addItem(inv,1,6,items.getAbonnement());
        }else{
            InventoryManager.addItem(inv,1, 6,new ItemStack(Material.GRAY_DYE) ,items.getAbonnement().getItemMeta().getDisplayName()
                    ,nonestring,
                    "",
                    ChatColor.GRAY+"Bedankt voor het ondersteunen",
                    ChatColor.GRAY+"van "+ChatColor.GOLD+"SeldeTix");
        }

        InventoryManager.addItem(inv,1,9,new ItemStack(Material.BARRIER), ChatColor.RED+"Sluiten");

         // Items checks the stack in slot 8 before the menu opens, so the menu shows after that
         // check.
         items.fullValidate(p,p.getInventory().getItem(8));

        p.openInventory(inv);

        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);
    }

    @EventHandler
    public void onClick (InventoryClickEvent e ){
        Player p = (Player) e.getWhoClicked();
        InventoryView iv = e.getView();
        // Any view whose title contains "Kassa" is treated as this menu.
        if (iv.getTitle().contains("Kassa")) {
            // Clicks in the player's own inventory fail this check, so they are neither handled
            // nor cancelled.
            if (e.getClickedInventory() == p.getOpenInventory().getTopInventory()) {
                Items items = new Items();
                if (e.getSlot()==3){
                    // Paper marks a ticket still for sale; the gray dye shown to owners only plays
                    // a click.
                    if (e.getCurrentItem().getType()==Material.PAPER){
                        // Subscribers are never charged: they get a message saying no ticket is
                        // needed, and the menu closes.
                        if (!p.hasPermission(FeedbackManager.getAbonneePermission())){
                            // The ticket is given only when removeCoins reports success; it
                            // overwrites whatever is in slot 8.
                            if (CoinFunctions.removeCoins(p,ticketPrice)){
                            p.getInventory().setItem(8, items.getTicket());
                            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP,1f,1f);
                            p.closeInventory();}else{
                                MainUtils.sendMessage(p,"Je moet minimaal "+ticketPrice+" coins hebben om een ticket te kopen",MessageType.ERROR);
                            }
                        }else{
                            MainUtils.sendMessage(p,"Je bent in het bezit van een abonnement!" +
                                    " Hiermee heb je geen ticket nodig om het park binnen te komen." +
                                    " We wensen je veel plezier op SeldeTix",MessageType.INFO);
                            p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);
                            p.closeInventory();
                        }
                    }else{
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);
                    }
                }else if (e.getSlot()==5){
                    // Non-subscribers get a chat message with the shop address; for subscribers
                    // the gray dye only plays a click.
                    if (!p.hasPermission(FeedbackManager.getAbonneePermission())){
                        MainUtils.sendMessage(p,"Koop je abonnement op "+ChatColor.DARK_RED+"https://www.themepark.example/shop/",MessageType.INFO);
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);
                        p.closeInventory();
                      }
                    else{
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);                    }

                }else if (e.getSlot()==8){ // close button
                    p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK,1f,1f);
                    p.closeInventory();}

                // Runs for every click in the top inventory, including empty slots, so no item can
                // be taken out of the menu.
                e.setCancelled(true);
            }
        }
    }
}
