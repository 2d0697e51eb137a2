/*
 * Turns a player's next right-click into a registration step. A mode is armed through putWc,
 * putDoor, removeWc or removeDoor, and onWcInteract consumes it on the next main-hand click on a
 * cauldron or a door. The toilet modes create or remove a toilet at the clicked cauldron. Door
 * linking takes two clicks: first a cauldron whose location is remembered, then a door that is
 * passed to WCManager.addDoor. Each mode is dropped once WCManager has been called, whether it
 * succeeded or not, and the interaction itself is never cancelled here.
 */
package nl.seldetix.GCCore.WC;

import java.util.ArrayList;
import java.util.HashMap;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class WCRegisterEvents implements Listener {

    private final Main main;
    private final WCManager wcManager;

    /**
     * Door-link mode per player: a null value means the player still has to click a toilet, and a
     * location means the toilet is chosen and the next door click links to it.
     */
    private HashMap<Player, Location> registerDoors = new HashMap<>();
    private ArrayList<Player> unregisterDoor = new ArrayList<>();

    /**
     * Players whose next cauldron click registers or unregisters a toilet; the put and remove
     * methods keep each player out of the opposite list.
     */
    private ArrayList<Player> registerWc = new ArrayList<>();
    private ArrayList<Player> unregisterWc = new ArrayList<>();

    public WCRegisterEvents(Main main, WCManager wcManager) {
        this.main = main;
        this.wcManager = wcManager;
    }

    @EventHandler
    public void onWcInteract(PlayerInteractEvent e) {
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand() != null && e.getHand().equals(EquipmentSlot.HAND)){
            Player p = e.getPlayer();
            // Plain cauldrons are accepted too, since createWc turns the clicked block into a
            // level-one water cauldron.
            if (e.getClickedBlock().getType().equals(Material.CAULDRON) || e.getClickedBlock().getType().equals(Material.WATER_CAULDRON)) {
                if (registerWc.contains(p)) {
                    if(wcManager.createWc(e.getClickedBlock().getLocation())) {
                        MainUtils.sendMessage(p, "Deze wc is succesvol geregistreerd", MessageType.INFO);
                    } else {
                        MainUtils.sendMessage(p, "Deze wc is al geregistreerd", MessageType.ERROR);
                    }
                    registerWc.remove(p);
                    return;
                } else if (unregisterWc.contains(p)) {
                    if(wcManager.removeWc(e.getClickedBlock().getLocation())) {
                        MainUtils.sendMessage(p, "Deze wc is succesvol verwijderd", MessageType.INFO);
                    } else {
                        MainUtils.sendMessage(p, "Deze wc is niet geregistreerd", MessageType.ERROR);
                    }
                    unregisterWc.remove(p);
                    return;
                } else if (registerDoors.containsKey(p) && registerDoors.get(p) == null){
                    registerDoors.replace(p, e.getClickedBlock().getLocation());
                    MainUtils.sendMessage(p, "Deze wc is succesvol opgeslagen. Klik nu op een deur om deze te linken", MessageType.INFO);
                    return;
                }
            } else if (wcManager.getDoorTypes().contains(e.getClickedBlock().getType())) {
                if (registerDoors.containsKey(p)){
                    // A door click before a toilet is chosen only warns, and the mode stays armed.
                    if(registerDoors.get(p) == null) {
                        MainUtils.sendMessage(p, "Selecteer eerst een wc om de deur aan te linken", MessageType.ERROR);
                    } else {
                        if(wcManager.addDoor(e.getClickedBlock(), registerDoors.get(p))) {
                            MainUtils.sendMessage(p, "Deze deur is succesvol gelinkt", MessageType.INFO);
                        } else {
                            MainUtils.sendMessage(p, "Deze deur is al gelinkt aan een wc", MessageType.ERROR);
                        }
                        registerDoors.remove(p);
                    }
                    return;
                } else if( unregisterDoor.contains(p)){
                    if(wcManager.removeDoor(e.getClickedBlock())) {
                        MainUtils.sendMessage(p, "Deze deur is succesvol verwijderd", MessageType.INFO);
                    } else {
                        MainUtils.sendMessage(p, "Deze deur is niet gelinkt aan een wc", MessageType.ERROR);
                    }
                    unregisterDoor.remove(p);
                    return;
                }
            }
        }
    }

    public void putWc(Player p) {
        unregisterWc.remove(p);
        if (!registerWc.contains(p)) { registerWc.add(p); }
    }

    /**
     * Re-arming resets any earlier toilet choice back to null, and it also clears a pending door
     * removal.
     */
    public void putDoor(Player p) {
        unregisterDoor.remove(p);
        registerDoors.put(p, null);
    }

    public void removeWc(Player p) {
        registerWc.remove(p);
        if (!unregisterWc.contains(p)) { unregisterWc.add(p); }
    }

    public void removeDoor(Player p){
        registerDoors.remove(p);
        if (!unregisterDoor.contains(p)) { unregisterDoor.add(p); }
    }


}
