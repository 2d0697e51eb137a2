/*
 * Runs the entrance gates and cash-register villagers at player interaction time. A villager right
 * click either toggles the villager's register tag, when the player is in the edit mode set by the
 * command, or opens the register inventory. A player move that crosses into a registered fence
 * gate checks the item in the ninth hotbar slot against the gate's stored value. It then opens the
 * gate or cancels the move, and the gate the player leaves is closed again. Gate state changes all
 * go through updateGate, whose return value decides whether a sound plays.
 */
package nl.seldetix.GCCore.Entree.Events;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Entree.Inventory.KassaInventory;
import nl.seldetix.GCCore.Fundamentals.Enter;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Fundamentals.Items;
import nl.seldetix.GCCore.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Gate;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class InteractingEvents implements Listener {

    private final Enter enter;
    private final Items items;

    public InteractingEvents(Enter enter, Items items) {
        this.enter = enter;
        this.items = items;
    }

    /**
     * A villager counts as a register only while it carries this scoreboard tag, so the mark lives
     * on the entity itself.
     */
    private void registerVillager(Villager v) {
        v.addScoreboardTag("gcentree-kassa");
    }

    private boolean removeVillager(Villager v) {
        // The boolean from removeScoreboardTag is true only if the tag was there, which lets the
        // caller use one call both to test and to remove.
        return v.removeScoreboardTag("gcentree-kassa");
    }

    private boolean isRegistered(Villager v) {
        for (String tag : v.getScoreboardTags()) {
            if (tag.equals("gcentree-kassa")) {
                return true;
            }
        }

        return false;
    }

    @EventHandler
    public void onClickVillager(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        if (e.getRightClicked() instanceof Villager) { // we may move on
            Villager v = (Villager) e.getRightClicked();

            // In edit mode one click toggles: a tagged villager loses its tag, an untagged one
            // gains it. The edit flag is then cleared, so each "reg" command covers exactly one
            // villager.
            if (p.hasMetadata("gcentree_edit")) {

                if(removeVillager(v)) {
                    p.sendMessage("Kassa verwijderd");
                } else {
                    registerVillager(v);
                    p.sendMessage("Kassa toegevoegd");
                }

                p.removeMetadata("gcentree_edit", Main.getInstance());
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);

                // Cancelling stops the vanilla villager interaction, so the trading screen does
                // not open on top of the register action.
                e.setCancelled(true);
            } else {
                if(isRegistered(v)) {
                    KassaInventory ki = new KassaInventory();
                    ki.giveKassa(p);

                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Returns true only when the gate's open flag actually changed and was written back with
     * update(). Callers play a sound on that result, so a gate that is already open or closed
     * stays silent. Blocks that are not gates are left as they are and give false.
     */
    private boolean updateGate(Block block, boolean open) {
        BlockState bs = block.getState();
        BlockData bd = bs.getBlockData();
        boolean opened = false;
        if(bd instanceof Gate) {
            // Gates can be "closed" but also open, this sets it to open or "closed".
            Gate gate = (Gate) bd;
            if(gate.isOpen() != open) {
                gate.setOpen(open);
                bs.setBlockData(bd);
                bs.update();
                opened = true;
            }
        }

        return opened;
    }

    @EventHandler
    public void onFenceEnter(PlayerMoveEvent e) {
        // Both ends are reduced to block coordinates, so turning the head or moving inside one
        // block gives distance 0 and skips all the gate logic.
        Location to = e.getTo().getBlock().getLocation();
        Location from = e.getFrom().getBlock().getLocation();

        if (to.distance(from) != 0) {
            Block toBlock = to.getBlock();
            Block fromBlock = from.getBlock();

            if (enter.isFence(toBlock)) {
                Player p = e.getPlayer();
                // Index 8 of the player's own inventory is the last hotbar slot, and only that
                // slot is checked for a pass.
                ItemStack ticket = p.getOpenInventory().getBottomInventory().getItem(8); // slot is 8...

                if (enter.isRegisteredFence(toBlock)) {

                    // The stored value "fences" marks a general entrance. Any other value is
                    // treated as a hotel name and sends the player to the hotel branch.
                    if (enter.getallFences().get(enter.convertLocationToString(toBlock.getLocation())).equalsIgnoreCase("fences")) {
                        // normal fencegate

                        if(!items.isTicketValid(ticket)) {
                            // Entry is refused only if the ticket is invalid, no pass/permission
                            // pair matches, the hotel key check fails, and the player is not in
                            // creative. One passing check is enough to get through.
                            if (!((items.isAbbonnement(ticket) && p.hasPermission(FeedbackManager.getAbonneePermission()))) &&
                                    !(items.isMedewerkerPas(ticket) && p.hasPermission(FeedbackManager.getMedewerkerPermission())) &&
                                    !(items.isHotelKey(ticket) && items.isKeyValid(ticket, p)) &&
                                    !(items.isHotelTicket(ticket) && items.isHotelTicketValid(ticket)) &&
                                    p.getGameMode() != GameMode.CREATIVE) {

                                // The message is picked in this order: an expired hotel key comes
                                // first, then the subscriber permission, then the employee
                                // permission, then the generic no-ticket text. A subscriber
                                // without the item is therefore told the subscription was lost.
                                if (!(items.isHotelKey(ticket) && !items.checkDateNotExpired(items.getHotelKeyDate(ticket)))) {
                                    if (p.hasPermission(FeedbackManager.getAbonneePermission())) {
                                        p.sendMessage(ChatColor.RED + "\nJe bent je abonnement verloren.\n" + ChatColor.GRAY + "Je kunt je vervangende abonnement afhalen bij de kassa.");
                                    } else if (p.hasPermission(FeedbackManager.getMedewerkerPermission())) {
                                        p.sendMessage(ChatColor.RED + "\nJe bent je medewerker pas verloren.\n" + ChatColor.GRAY + "Je kunt je vervangende pas afhalen bij de kassa.");
                                    } else {
                                        p.sendMessage(ChatColor.RED + "\nJe hebt geen geldig ticket bij je.\n" + ChatColor.GRAY + "Je kunt een ticket halen bij de kassa.");
                                    }
                                } else {
                                    MainUtils.sendMessage(p, "\nHelaas, deze sleutel is verlopen.", MessageType.ERROR);
                                }

                                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                                // Cancelling the move keeps the player outside the gate, and the
                                // early return also skips the close step for the block being left.
                                e.setCancelled(true);
                                return;
                            }
                        }

                        // valid
                        if(updateGate(toBlock, true)) {
                            p.getWorld().playSound(p.getLocation(), Sound.BLOCK_FENCE_GATE_OPEN, 1.0f, 1.0f);
                        }

                        p.sendMessage(ChatColor.GRAY + "\nWelkom in " + ChatColor.GOLD + "SeldeTix, World of Adventures\n" + ChatColor.GRAY + "Wij wensen je een fantastische dag toe");

                        if(items.isAbbonnement(ticket)) {
                            p.sendMessage(ChatColor.DARK_GRAY + "\nBedankt voor het ondersteunen van SeldeTix.\n" + ChatColor.DARK_GRAY + "Je bijdrage wordt erg op prijs gesteld.");
                        }
                        // end fenceloop
                    } else {

                        // Hotel
                        String fenceHotelName = enter.getallFences().get(enter.convertLocationToString(toBlock.getLocation()));

                        // A hotel gate asks for all four key checks at once, including a name
                        // equal to the gate's stored value. Creative players skip them.
                        if(!(items.isHotelKey(ticket) &&
                                items.isKeyValid(ticket, p) &&
                                items.checkDateNotExpired(items.getHotelKeyDate(ticket)) &&
                                fenceHotelName.equals(items.getHotelKeyName(ticket)))
                                && p.getGameMode() != GameMode.CREATIVE) {
                            // Only the key's date chooses the message. A key that is in date but
                            // belongs to a different hotel gets the guests-only text, not the
                            // expired one.
                            if(items.checkDateNotExpired(items.getHotelKeyDate(ticket))) {
                                p.sendMessage(ChatColor.RED + "\nDeze ingang is alleen voor gasten van hotel " + fenceHotelName);
                                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                            } else {
                                p.sendMessage(ChatColor.RED + "\nHelaas, deze sleutel is verlopen.");
                                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                            }

                            e.setCancelled(true);
                            return;
                        }

                        // valid hotelkey
                        if(updateGate(toBlock, true)) {
                            p.getWorld().playSound(p.getLocation(), Sound.BLOCK_FENCE_GATE_OPEN, 1.0f, 1.0f);
                        }
                        p.sendMessage(ChatColor.GRAY + "\nWelkom in " + ChatColor.GOLD + "SeldeTix, World of Adventures\n" + ChatColor.GRAY + "Wij wensen je een fantastische dag toe");

                    }
                }
            }

            // This runs on every block crossing that is not refused, even if the block being
            // entered is no fence. Stepping straight from one registered gate into another opens
            // the new gate and closes the old one in the same event.
            if(enter.isFence(fromBlock)) {
                if (enter.isRegisteredFence(fromBlock)) {
                    Player p = e.getPlayer();

                    // valid qualification, close gate
                    boolean opened = updateGate(fromBlock, false);
                    if(opened) {
                        p.getWorld().playSound(p.getLocation(), Sound.BLOCK_FENCE_GATE_CLOSE, 1.0f, 1.0f);
                    }
                }
            }
        }
    }
}
