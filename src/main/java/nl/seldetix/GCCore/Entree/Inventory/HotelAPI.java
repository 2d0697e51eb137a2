/*
 * Hands out, reads and takes back a hotel key kept in hotbar slot 8 of a player's inventory,
 * relying on Items to build keys and tickets and to read their data. Every method acts only when
 * the player is in adventure mode; in any other mode it returns false, -1 or null and changes
 * nothing. The readers check for a tripwire hook somewhere in the inventory, then parse whatever
 * sits in slot 8.
 */
package nl.seldetix.GCCore.Entree.Inventory;

import java.time.LocalDate;

import nl.seldetix.GCCore.Fundamentals.Items;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HotelAPI {
    private final Items items = new Items();
    /**
     * Puts the key built from date, room number and hotel name into slot 8, replacing whatever was
     * there; returns false outside adventure mode.
     */
    public boolean giveHotelKey(Player player ,LocalDate date , int roomnumber , String hotelName){
        if (player.getGameMode().equals(GameMode.ADVENTURE)) {
            ItemStack key = items.getKey(date, roomnumber, hotelName);
            player.getInventory().setItem(8, key);
            return true;
        }else{
            return false;
        }
    }

    public int getRoomNumber(Player player){
        if (player.getGameMode().equals(GameMode.ADVENTURE)){
            PlayerInventory pi = player.getInventory();
            // The hook may sit in any slot, yet slot 8 is the one parsed, so what comes back
            // depends on how Items reads that stack.
            if (pi.contains(Material.TRIPWIRE_HOOK)){
                return items.getHotelKeyRoomNumber(pi.getItem(8));
            }
        }

        // -1 signals no room number: wrong game mode or no tripwire hook in the inventory.
        return -1;

    }

    public LocalDate getValidDateUntil (Player player){
        if (player.getGameMode().equals(GameMode.ADVENTURE)){
            PlayerInventory pi = player.getInventory();
            if (pi.contains(Material.TRIPWIRE_HOOK)){
                return items.getHotelKeyDate(pi.getItem(8));
            }
        }
        return null;
    }

    public String getHotelName (Player player){
        if (player.getGameMode().equals(GameMode.ADVENTURE)){
            PlayerInventory pi = player.getInventory();
            if (pi.contains(Material.TRIPWIRE_HOOK)){
                return items.getHotelKeyName(pi.getItem(8));
            }
        }
        return null;
    }

    public boolean hasHotelKey (Player player){
        if (player.getGameMode().equals(GameMode.ADVENTURE)) {
            PlayerInventory pi = player.getInventory();
            return items.isHotelKey(pi.getItem(8));
        }
        return false;
    }

    public boolean hasHotelTicket (Player player){
        if (player.getGameMode().equals(GameMode.ADVENTURE)) {
            PlayerInventory pi = player.getInventory();
            return items.isHotelTicket(pi.getItem(8));
        }
        return false;
    }

    /**
     * Only a stack that Items accepts as a hotel key is swapped out; the replacement is either a
     * hotel ticket dated today or the no-ticket item from Items.
     */
    public boolean takeHotelKey (Player player , boolean replaceWithTicket){
        if (player.getGameMode().equals(GameMode.ADVENTURE)) {
            PlayerInventory pi = player.getInventory();
            if (items.isHotelKey(pi.getItem(8))) {
                if (replaceWithTicket) {
                    pi.setItem(8, items.getTicket(LocalDate.now() , items.ticketTitleHotel));
                } else {
                    pi.setItem(8, items.getNoTicket());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * True when slot 8 holds either a key or a hotel ticket, so a key swapped for a ticket still
     * counts.
     */
    public boolean hasHotelBenefits (Player player){
       return hasHotelKey(player) || hasHotelTicket(player);
    }



}
