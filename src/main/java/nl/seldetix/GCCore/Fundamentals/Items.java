/*
 * Builds and inspects Bukkit item stacks that serve as park passes: day tickets, hotel tickets,
 * hotel room keys, subscription books, staff passes and a barrier placeholder for players without
 * a ticket. Items are recognised only by material, display name and lore text. Dates are written
 * into lore and parsed back with one shared dd-MM-yyyy formatter, so the builders and the readers
 * must agree on lore positions and prefixes. fullValidate combines the checks to decide what ends
 * up in inventory slot 8. All validity is measured against LocalDate.now() on the server's default
 * clock.
 */
package nl.seldetix.GCCore.Fundamentals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Items {

    /**
     * isHotelTicket compares the whole display name, colour code included, against this string,
     * ignoring case.
     */
    public final String ticketTitleHotel = ChatColor.GOLD + "WoA Hotel Ticket";
    public final String ticketTitle = ChatColor.GOLD + "WoA Ticket";
    /**
     * Shown in the lore only for tickets built with bought set to false.
     */
    private final int ticketPrice = 20;
    /**
     * One formatter for every date written into or read from lore: two-digit day, two-digit month
     * and four-digit year, joined by hyphens.
     */
    private final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /**
     * isHotelKey accepts any display name that contains this coloured string.
     */
    private final String keyTitle = ChatColor.GOLD + "Kamersleutel";
    /**
     * getHotelKeyName and getHotelKeyRoomNumber find their lore lines by prefix, so these strings,
     * trailing space included, must match what getKey writes.
     */
    private final String keyLoreHotel = ChatColor.GRAY + "Hotel ";
    private final String keyLoreKamer = ChatColor.GRAY + "Kamer ";

    /**
     * Uses today's date and the plain title and counts as bought. isTicketValid uses it as the
     * reference ticket.
     */
    public ItemStack getTicket() {
        return getTicket(LocalDate.now(), ticketTitle);
    }

    public ItemStack getTicket(boolean bought) {
        return getTicket(LocalDate.now(), ticketTitle, bought);
    }

    public ItemStack getTicket(LocalDate date, String title) {
        return getTicket(date, title, true);
    }

    /**
     * A bought ticket gets five lore lines with the date at index 4. An unbought one gets an extra
     * price line first, which pushes the date to index 5 and the count to six. isTicketValid
     * requires exactly five lines, so it rejects unbought tickets.
     */
    public ItemStack getTicket(LocalDate date, String title, boolean bought) {
        String formattedDate = dateFormat.format(date);
        ItemStack ticket = new ItemStack(Material.PAPER, 1);
        ItemMeta im = ticket.getItemMeta();
        im.setDisplayName(title);

        List<String> lore = new ArrayList<>();
        if (!bought) {
            lore.add(ChatColor.GRAY + "Prijs: " + ChatColor.GOLD + ticketPrice + " Coins");
        }
        lore.add(ChatColor.YELLOW + "Dit ticket geeft vandaag de");
        lore.add(ChatColor.YELLOW + "hele dag toegang tot WoA");
        lore.add("");
        lore.add(ChatColor.GRAY + "Dit ticket is geldig op:");
        lore.add(ChatColor.GRAY + formattedDate);

        im.setLore(lore);
        ticket.setItemMeta(im);
        return ticket;
    }

    /**
     * The lore holds the hotel at index 0, the room at 1 and the expiry date at 4. Only the bold
     * code follows the single space after "Kamer", which lets getHotelKeyRoomNumber split that
     * line into exactly two parts.
     */
    public ItemStack getKey(LocalDate date, int roomNumber, String hotelName) {
        ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK, 1);
        ItemMeta im = key.getItemMeta();
        im.setDisplayName(keyTitle);
        List<String> lore = new ArrayList<>();
        lore.add(keyLoreHotel + ChatColor.BOLD + hotelName);
        lore.add(keyLoreKamer + ChatColor.BOLD + roomNumber);
        lore.add("");
        lore.add(ChatColor.GRAY + "Geldig tot:");
        lore.add(ChatColor.GRAY + "" + ChatColor.BOLD + date.format(getDateFormat()));
        lore.add("");
        lore.add(ChatColor.GRAY + "Met deze sleutel heb je ook");
        lore.add(ChatColor.GRAY + "toegang tot het park");
        im.setLore(lore);
        key.setItemMeta(im);
        return key;
    }

    /**
     * Infinity is added with addUnsafeEnchantment because it does not normally apply to books, and
     * HIDE_ENCHANTS keeps it out of the tooltip. The enchantment is what lets isValidItem accept
     * this book.
     */
    public ItemStack getAbonnement() {
        ItemStack abonnement = new ItemStack(Material.BOOK, 1);
        ItemMeta im = abonnement.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + "WoA Abonnement");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Dit abonnement is geldig zolang");
        lore.add(ChatColor.GRAY + "je abonnee bent op " + ChatColor.GOLD + "SeldeTix");
        im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        im.setLore(lore);
        abonnement.setItemMeta(im);
        abonnement.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
        return abonnement;
    }

    public ItemStack getMedewerkerPas() {
        ItemStack medewerkerPas = new ItemStack(Material.NAME_TAG, 1);
        ItemMeta im = medewerkerPas.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + "Medewerker Pas");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Deze pas geeft je toegang tot WoA.");
        lore.add(ChatColor.GRAY + "Deze pas is alleen geldig voor Medewerkers");
        im.setLore(lore);
        medewerkerPas.setItemMeta(im);
        return medewerkerPas;
    }

    /**
     * Placed in slot 8 by fullValidate when the ticket slot holds none of the pass materials.
     */
    public ItemStack getNoTicket() {
        ItemStack noTicket = new ItemStack(Material.BARRIER, 1);
        ItemMeta im = noTicket.getItemMeta();
        im.setDisplayName(ChatColor.GRAY + "Geen ticket");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_GRAY + "Koop een ticket aan de");
        lore.add(ChatColor.DARK_GRAY + "kassa bij de ingang");
        im.setLore(lore);
        noTicket.setItemMeta(im);
        return noTicket;
    }

    /**
     * Changes the given stack in place and returns that same stack. It overwrites only the first
     * two lore lines, which on a bought ticket are the access text, so the date lines stay. A
     * stack without lore gets two fresh lines.
     */
    public ItemStack expireTicket(ItemStack ticket) {
        ItemMeta im = ticket.getItemMeta();
        List<String> lore = im.hasLore() ? im.getLore() : new ArrayList<>(List.of("", ""));
        lore.set(0, ChatColor.RED + "Dit ticket is vandaag");
        lore.set(1, ChatColor.RED + "niet geldig");
        im.setLore(lore);
        ticket.setItemMeta(im);
        return ticket;
    }

    /**
     * Returns true only when the string parses and equals today. An unparseable string prints a
     * stack trace and yields false.
     */
    public boolean checkSameDate(String ticketdate) {
        try {
            LocalDate ticketDate = LocalDate.parse(ticketdate, dateFormat);
            if (!ticketDate.isEqual(LocalDate.now()))
                return false;
            return true;
        } catch (DateTimeParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A valid hotel key or hotel ticket leaves the inventory as it is. Otherwise the subscription
     * permission is checked before the staff permission. Slot 8 is overwritten on every call, but
     * the notice goes out only when the slot did not already hold that pass.
     */
    public void fullValidate(Player p, ItemStack ticketSlot) {
        PlayerInventory pi = p.getInventory();

        //Validate ticket
        if (isHotelKey(ticketSlot) && isKeyValid(ticketSlot, p)) {
            return;
        } else if (isHotelTicket(ticketSlot) && isHotelTicketValid(ticketSlot)) {
            return;
        } else if (p.hasPermission(FeedbackManager.getAbonneePermission())) {
            if (!isAbbonnement(pi.getItem(8)))
                MainUtils.sendMessage(p, "Je vervangende abonnement is gereed gemaakt", MessageType.INFO);
            pi.setItem(8, getAbonnement());
            return;
        } else if (p.hasPermission(FeedbackManager.getMedewerkerPermission())) {
            if (!isMedewerkerPas(pi.getItem(8)))
                MainUtils.sendMessage(p, "Je vervangende medewerker pas is gereed gemaakt", MessageType.INFO);
            pi.setItem(8, getMedewerkerPas());
            return;
        } else {
            // isValidItem only checks the material. An expired hotel key therefore reaches here,
            // fails isTicketValid because its title differs, and has its first two lore lines
            // rewritten before it goes into slot 8.
            if (isValidItem(ticketSlot)) {
                if (!isTicketValid(ticketSlot)) {
                    pi.setItem(8, expireTicket(ticketSlot));
                }
            } else {
                pi.setItem(8, getNoTicket());
            }
        }

    }

    /**
     * Any paper, tripwire hook or name tag counts, whatever its name. Books count only when
     * enchanted.
     */
    public boolean isValidItem(ItemStack itemStack) {
        if (itemStack == null) return false;
        if (itemStack.getType() == Material.PAPER) {
            return true;
        } else if (itemStack.getType() == Material.BOOK && !itemStack.getEnchantments().isEmpty()) {
            return true;
        } else if (itemStack.getType() == Material.TRIPWIRE_HOOK) {
            return true;
        } else if (itemStack.getType() == Material.NAME_TAG) {
            return true;
        }
        return false;
    }

    /**
     * This is a substring match on the name. The colour prefix does not matter.
     */
    public boolean isAbbonnement(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName().contains("WoA Abonnement");
        }
        return false;
    }

    public boolean isMedewerkerPas(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName().contains("Medewerker Pas");
        }
        return false;
    }

    /**
     * The key title includes its colour code, so a key with differently coloured text does not
     * match.
     */
    public boolean isHotelKey(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName().contains(keyTitle);
        }
        return false;
    }

    public boolean isHotelTicket(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName().equalsIgnoreCase(ticketTitleHotel);
        }
        return false;
    }

    /**
     * Valid through the expiry day inclusive: with an expiry epoch day of 100, day 100 passes and
     * day 101 fails. When no lore line parses as a date, getHotelKeyDate returns null and the
     * toEpochDay call throws a NullPointerException.
     */
    public boolean isKeyValid(ItemStack itemStack, Player p) {
        LocalDate date = getHotelKeyDate(itemStack);
        long dateEpochDay = date.toEpochDay();
        long nowEpochDay = LocalDate.now().toEpochDay();
        return (nowEpochDay <= dateEpochDay);
    }

    /**
     * Needs at least five lore lines and reads the date from index 4 with colours stripped. The
     * ticket is valid only on that exact day.
     */
    public boolean isHotelTicketValid(ItemStack itemStack) {
        if (itemStack.hasItemMeta() && itemStack.getItemMeta().getLore() != null
                && itemStack.getItemMeta().getLore().size() >= 5) {
            String hotelTicketDateStr = itemStack.getItemMeta().getLore().get(4);
            hotelTicketDateStr = ChatColor.stripColor(hotelTicketDateStr);
            if (checkValidDate(hotelTicketDateStr)) {
                return (LocalDate.now().toEpochDay() == LocalDate.parse(hotelTicketDateStr, getDateFormat()).toEpochDay());
            }
        }
        return false;
    }

    /**
     * The item must match a freshly built default ticket in material and display name, have
     * exactly five lore lines and carry today's date at index 4. Hotel tickets fail here because
     * their title differs.
     */
    public boolean isTicketValid(ItemStack itemStack) {
        ItemStack ticketCompare = getTicket();

        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()
                && itemStack.getType().equals(ticketCompare.getType())
                && itemStack.getItemMeta().getDisplayName().equals(ticketCompare.getItemMeta().getDisplayName())
                && itemStack.getItemMeta().getLore().size() == 5) {
            return checkSameDate(ChatColor.stripColor(itemStack.getItemMeta().getLore().get(4)));
        } else {
            return false;
        }

    }

    /**
     * Only tests whether the string parses. The parsed value is thrown away.
     */
    public boolean checkValidDate(String dateStr) {
        try {
            LocalDate.parse(dateStr, getDateFormat());
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * A room line is gray code, "Kamer ", bold code and the number. Splitting on whitespace gives
     * two parts, and the second, stripped of colour, must be an integer. Returns -1 for non-keys
     * or when no line qualifies.
     */
    public int getHotelKeyRoomNumber(ItemStack is) {
        if (isHotelKey(is) && is.hasItemMeta()) {
            ItemMeta im = is.getItemMeta();
            if (im == null) return -1;

            List<String> lore = im.getLore();
            if (lore != null) {
                for (String loreStr : lore) {
                    if (loreStr.startsWith(getKeyLoreKamer())) {
                        String[] keyLoreSplit = loreStr.split("\\s");
                        if (keyLoreSplit.length == 2) {
                            String numLore = ChatColor.stripColor(keyLoreSplit[1]);
                            if (MainUtils.isInteger(numLore)) {
                                return Integer.parseInt(numLore);
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * The limit of 2 keeps hotel names that contain spaces whole. Returns null when the item is
     * not a key or has no hotel line.
     */
    public String getHotelKeyName(ItemStack is) {
        if (isHotelKey(is) && is.hasItemMeta()) {
            ItemMeta im = is.getItemMeta();
            if (im == null) return null;

            List<String> lore = im.getLore();
            if (lore != null) {
                for (String loreStr : lore) {
                    if (loreStr.startsWith(getKeyLoreHotel())) {
                        String[] nameLoreSplit = loreStr.split("\\s", 2);
                        if (nameLoreSplit.length == 2) {
                            return ChatColor.stripColor(nameLoreSplit[1]);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first lore line that parses as a date once colour is stripped; for keys from
     * getKey that is index 4. Returns null when none is found.
     */
    public LocalDate getHotelKeyDate(ItemStack is) {
        if (isHotelKey(is) && is.hasItemMeta()) {
            ItemMeta im = is.getItemMeta();
            if (im == null) return null;

            List<String> lore = im.getLore();
            if (lore != null) {
                for (String loreStr : lore) {
                    String dateStr = ChatColor.stripColor(loreStr);
                    if (checkValidDate(dateStr)) {
                        return LocalDate.parse(dateStr, getDateFormat());
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null date counts as not expired. Today itself still counts as valid.
     */
    public boolean checkDateNotExpired(LocalDate date) {
        if (date == null) return true;

        LocalDate now = LocalDate.now();

        return now.isBefore(date) || now.isEqual(date);
    }

    /**
     * The order matters. The material filter comes first, so unenchanted books and other materials
     * fail. Subscriptions and staff passes then pass on name alone, and anything unrecognised is
     * checked as a day ticket.
     */
    public boolean checkAllTicketTypes(ItemStack itemStack) {
        if (!isValidItem(itemStack)) {
            return false;
        } else if (isAbbonnement(itemStack)) {
            return true;
        } else if (isMedewerkerPas(itemStack)) {
            return true;
        } else if (isHotelKey(itemStack)) {
            return checkDateNotExpired(getHotelKeyDate(itemStack));
        } else if (isHotelTicket(itemStack)) {
            return isHotelTicketValid(itemStack);
        } else {
            return isTicketValid(itemStack);
        }
    }


    /**
     * The same immutable formatter instance is used by all date parsing here.
     */
    public DateTimeFormatter getDateFormat() {
        return dateFormat;
    }

    public String getKeyLoreHotel() {
        return keyLoreHotel;
    }

    public String getKeyLoreKamer() {
        return keyLoreKamer;
    }
}
