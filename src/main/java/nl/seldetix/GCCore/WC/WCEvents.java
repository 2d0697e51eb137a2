/*
 * Handles right-clicks and block breaks on toilets (water cauldrons) and their linked doors, using
 * the shared WCManager lists to decide what is allowed. Breaking a registered toilet or its linked
 * door is cancelled. A right-click on a registered, door-linked, free toilet from within two
 * blocks starts a WCAnimatie once the player's stored WCLevel reaches 20. Door clicks are
 * cancelled while the linked toilet is in the in-use list; otherwise the door is shut again 60
 * ticks later by a delayed task. Doors that belong to no toilet can only be used by holders of
 * gccore.staff.
 */
package nl.seldetix.GCCore.WC;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Deze class bundelt alle event handlers die nodig zijn voor het bedienen van wc's
 */
public class WCEvents implements Listener {

    /**
     * Holds the registered and in-use toilet lists that every handler here queries; the same
     * instance is handed to each WCAnimatie.
     */
    private final WCManager wcManager;

    private final PlayerManager playerManager;

    /**
     * Maakt een nieuwe Constructor van type WCEvents.
     */
    public WCEvents(WCManager wcManager, PlayerManager playerManager){
        this.wcManager = wcManager;
        this.playerManager = playerManager;
    }

    /**
     * Voorkomt dat een geregistreerde wc of deur wordt kapotgemaakt
     * @param e De BlockBreakEvent
     */
    @EventHandler
    public void onBreak(BlockBreakEvent e){
        Block block = e.getBlock();
        // Only water cauldrons are looked up as toilets, so a registered spot whose block is no
        // longer a water cauldron is not protected here.
        if (block.getType() == Material.WATER_CAULDRON){
            if(wcManager.getWCFromLocation(block.getLocation(), wcManager.getRegisteredWcs()) != null) {
                e.setCancelled(true);
                MainUtils.sendMessage(e.getPlayer(), "Je kan deze wc niet weghalen, deze is geregistreerd. Gebruik /wc remove wc om de registratie weg te halen", MessageType.ERROR);
            }
        } else if (wcManager.getDoorTypes().contains(block.getType())){
            // Doors are matched by their bottom half, so breaking either half of a linked door
            // resolves to the same registered location.
            if(wcManager.getWCFromDoorLocation(wcManager.getBottomDoorLocation(block), wcManager.getRegisteredWcs()) != null) {
                e.setCancelled(true);
                MainUtils.sendMessage(e.getPlayer(), "Je kan deze deur niet weghalen, deze is geregistreerd. Gebruik /wc remove door om de registratie weg te halen", MessageType.ERROR);
            }
        }
    }

    /**
     * Koppelt het openen van een WC aan de rechtsklik
     * @param e De PlayerInteractEvent
     */
    @EventHandler
    public void onWCClick(PlayerInteractEvent e){
        // Bukkit fires this event once per hand, and accepting only the main hand keeps one click
        // from being handled twice. For RIGHT_CLICK_BLOCK the clicked block is always set.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand() != null && e.getHand().equals(EquipmentSlot.HAND)){
            Block block = e.getClickedBlock();
            Player p = e.getPlayer();

            if (block.getType().equals(Material.WATER_CAULDRON)) {
                Location wcLocation = block.getLocation();
                WC wc = wcManager.getWCFromLocation(wcLocation, wcManager.getRegisteredWcs());
                if(wc != null) {
                    // Measured from the block's corner to the player's feet, so a player at offset
                    // (1.5, 0, 1.5) from that corner is about 2.12 away and is refused.
                    if (e.getClickedBlock().getLocation().distance(e.getPlayer().getLocation()) <= 2) {

                        // A registered toilet without a linked door is treated as unusable; the
                        // player sees an error and the DEBUG message gives the cause.
                        if(wc.getDoorLocation() == null) {
                            MainUtils.sendMessage(p, "Deze wc is niet in gebruik", MessageType.ERROR);
                            MainUtils.sendMessage(p, "[WC] De doorLocation is null, er is waarschijnlijk nog geen deur gekoppeld aan deze wc", MessageType.DEBUG);
                            return;
                        }

                        if (wcManager.getWCFromLocation(wcLocation, wcManager.getWcInUse()) == null) {

                            Config playerConfig = PlayerData.getPlayerConfig(p);
                                // A missing WCLevel key counts as not needing to go; a stored 19
                                // is refused and 20 starts the animation.
                                if (playerConfig.contains("WCLevel") && playerConfig.getInt("WCLevel") >= 20) {
                                    WCAnimatie wa = new WCAnimatie(p, block, wc, wcManager, playerManager);
                                    wa.startAnimation();
                                } else {
                                    MainUtils.sendMessage(p, "Je hebt nog niet de behoefte om naar de wc te gaan", MessageType.INFO);
                                }
                            } else{
                                MainUtils.sendMessage(p, "Deze wc is helaas bezet, probeer een andere wc", MessageType.HELP);
                            }
                    } else {
                        MainUtils.sendMessage(p, "Ga dichter bij de wc staan", MessageType.ERROR);
                    }
                } else {
                    MainUtils.sendMessage(p, "Deze wc is niet geregistreerd", MessageType.DEBUG);
                }
            }
        }
    }

    /**
     * Zorgt dat er alleen door een wcdeur gelopen kan worden als die niet bezet is
     * @param e De PlayerInteractEvent
     */

    @EventHandler
    public void onWcDoorClick(PlayerInteractEvent e) {
        if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand() != null && e.getHand().equals(EquipmentSlot.HAND)) {
            // Only the door materials in WCManager's set are handled, which also keeps the Door
            // cast inside getBottomDoorLocation valid.
            if(wcManager.getDoorTypes().contains(e.getClickedBlock().getType())) {
                Player p = e.getPlayer();
                Block block = e.getClickedBlock();
                Location doorLocation = wcManager.getBottomDoorLocation(block);
                WC wc = wcManager.getWCFromDoorLocation(doorLocation, wcManager.getRegisteredWcs());
                if (wc != null) {
                    if(wc.getWcLocation() == null) {
                        MainUtils.sendMessage(p, "Deze wc is niet in gebruik", MessageType.ERROR);
                        MainUtils.sendMessage(p, "[WC] De wcLocatie is null, hoe is dat nu weer gelukt", MessageType.DEBUG);
                        return;
                    }
                    // Cancelling the interaction keeps the door from toggling, so nobody can open
                    // the door of an occupied toilet.
                    if (wcManager.getWCFromDoorLocation(doorLocation, wcManager.getWcInUse()) != null) {
                        e.setCancelled(true);
                        MainUtils.sendMessage(p, "Deze wc is helaas bezet, probeer een andere wc", MessageType.HELP);
                    } else {
                        // The door may open and is scheduled to shut again; the coordinates passed
                        // are those of the clicked half, which may be the top.
                        closeDoor(block.getX(), block.getLocation().getBlockY(), block.getZ(), e.getPlayer());
                    }
                } else {
                    // Doors of these types that belong to no toilet are blocked for everyone but
                    // staff; a sneaking staff member opens them without the automatic close.
                    if(e.getPlayer().hasPermission("gccore.staff")) {
                        if(!e.getPlayer().isSneaking()) {
                            closeDoor(block.getX(), block.getLocation().getBlockY(), block.getZ(), e.getPlayer());
                        }
                    } else {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    // Sluit de deur op de opgegeven coordinaten na 60 ticks, als die dan nog open staat
    public void closeDoor(int xCoord, int doorYCoord, int zCoord, Player p) {
        // Runs on the main server thread after 60 ticks, which is three seconds at the normal 20
        // ticks per second.
        Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                Block doorBlock = p.getWorld().getBlockAt(xCoord, doorYCoord, zCoord);
                BlockData doorData = doorBlock.getBlockData();
                // The block may have changed during the delay, so it is only closed if it is still
                // openable and open; setBlockData is needed because getBlockData returns a copy.
                if (doorData instanceof Openable) {
                    if(((Openable) doorData).isOpen()) {
                        ((Openable) doorData).setOpen(false);
                        doorBlock.setBlockData(doorData);
                    }
                }
            }
        }, 60);
    }

    /**
     * Meldt de speler aan bij de PlayerManager wanneer deze de server joined
     * @param e De PlayerJoinEvent
     */

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        playerManager.joinPlayer();
    }

}
