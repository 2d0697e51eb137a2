package nl.seldetix.GCCore.WC;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.type.Door;

/**
 * Keeps registeredWcs as an in-memory mirror of the "wcs" list in the config. A wc's id is also
 * its index in both lists.
 */
public class WCManager {

    /**
     * Entries are never removed, only emptied, so that the index of each entry keeps matching its
     * id.
     */
    private ArrayList<WC> registeredWcs = new ArrayList<>();
    private ArrayList<WC> wcsInUse = new ArrayList<>();

    /**
     * Stored under "nextId" in the config. It starts at 0 when the key is absent.
     */
    private int nextId;

    private final Config wcConfig = Main.getWC();

    private static final Set<Material> doorTypes = EnumSet.of(Material.ACACIA_DOOR, Material.BIRCH_DOOR, Material.DARK_OAK_DOOR, Material.JUNGLE_DOOR, Material.OAK_DOOR, Material.SPRUCE_DOOR);

    /**
     * Maakt een nieuwe Constructor van type WCManager
     */
    public WCManager() {
        nextId = wcConfig.contains("nextId") ? wcConfig.getInt("nextId") : 0;
        createCache();
    }

    /**
     * Maakt een cache van alle wc's die in het config bestand zijn
     */
    private void createCache() {
        List<WC> wcList = getWCs();
        // An empty or missing config list leaves the initial empty cache in place.
        if(wcList.size() != 0) {
            registeredWcs = new ArrayList<>(wcList);
        }
    }

    /**
     * Maakt een nieuwe WC aan op de opgevraagde locatie
     * @param location De locatie waarop de wc moet komen te staan
     * @return Een boolean die aangeeft of de wc succesvol is aangemaakt
     */
    public boolean createWc(Location location) {
        WC wc = getWCFromLocation(location, registeredWcs);
        if(wc == null) {
            Block wcBlock = location.getBlock();
            // An empty cauldron is turned into a water cauldron at level 1. After that,
            // registration works for both cauldron kinds and the block matches the WATER_CAULDRON
            // checks.
            wcBlock.setType(Material.WATER_CAULDRON);
            BlockData wcBlockData = wcBlock.getBlockData();
            ((Levelled) wcBlockData).setLevel(1);
            wcBlock.setBlockData(wcBlockData);
            // For example, with nextId 4 in the config the new wc gets id 4 and index 4, and
            // nextId 5 is saved. This only holds while nextId equals the list length.
            wc = new WC(getNextWcId(), null, location);

            registeredWcs.add(wc);
            // The cache and the config list both get the same new entry so that their indexes stay
            // aligned.
            List<WC> wcList = getWCs();
            wcList.add(wc);
            wcConfig.set("wcs", wcList);
            nextId++;
            wcConfig.set("nextId", nextId);
            // Save before reload, otherwise the reload would reread the old file and lose these
            // changes.
            wcConfig.saveConfig();
            wcConfig.reloadConfig();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Verwijderd een specifieke wc
     * @param location De locatie van de wc die verwijderd moet worden
     * @return Een boolean of de wc succesvol is verwijderd
     */
    public boolean removeWc(Location location) {
        WC wc = getWCFromLocation(location, registeredWcs);
        if(wc != null) {
            List<WC> wcList = getWCs();
            // The id is used as the list index. If either list is shorter than the id, set()
            // throws IndexOutOfBoundsException.
            int listPos = wc.getId();
            // This is a soft delete. The entry keeps its slot with both locations null, so lookups
            // skip it. The cauldron block is left as it is.
            wc.setDoorLocation(null);
            wc.setWcLocation(null);
            wcList.set(listPos, wc);
            registeredWcs.set(listPos, wc);
            wcConfig.set("wcs", wcList);
            wcConfig.saveConfig();
            wcConfig.reloadConfig();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Voegt een bepaalde deurlocatie aan een WC
     * @param doorBlock De blok waarop er is geklikt
     * @param wcLocation De locatie van de wc waaraan de deur gelinked moet worden
     * @return Een boolean of de deur succesvol is toegevoegd
     */
    public boolean addDoor(Block doorBlock, Location wcLocation) {
        Location doorLocation = getBottomDoorLocation(doorBlock);
        WC wc = getWCFromLocation(wcLocation, registeredWcs);
        if(wc != null) {
            // A wc holds at most one door and a door belongs to at most one wc. Relinking first
            // needs removeDoor.
            if(wc.getDoorLocation() == null && getWCFromDoorLocation(doorLocation, registeredWcs) == null) {
                List<WC> wcList = getWCs();
                int listPos = wc.getId();
                wc.setDoorLocation(doorLocation);
                registeredWcs.set(listPos, wc);
                wcList.set(listPos, wc);
                wcConfig.set("wcs", wcList);
                wcConfig.saveConfig();
                wcConfig.reloadConfig();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Verwijderd een deur van een bepaalde wc
     * @param doorBlock De locatie van de deur die verwijderd moet worden
     * @return Een boolean of de deur succesvol is verwijderd
     */
    public boolean removeDoor(Block doorBlock) {
        Location doorLocation = getBottomDoorLocation(doorBlock);
        WC wc = getWCFromDoorLocation(doorLocation, registeredWcs);
        if(wc != null) {
            List<WC> wcList = getWCs();
            int listPos = wc.getId();
            wc.setDoorLocation(null);
            registeredWcs.set(listPos, wc);
            wcList.set(listPos, wc);
            wcConfig.set("wcs", wcList);
            wcConfig.saveConfig();
            wcConfig.reloadConfig();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Haalt de locatie vd onderste helft van de deur op
     * @param target De blok van de geklikte deur
     * @return De locatie vd onderste helft van de deur op
     */
    public Location getBottomDoorLocation(Block target) {
        // Throws ClassCastException if the block is not a door. Callers check doorTypes first.
        Door door = (Door) target.getBlockData();
        Bisected.Half doorHalf = door.getHalf();
        if(doorHalf.equals(Bisected.Half.TOP)) {
            target = target.getRelative(BlockFace.DOWN);
        }
        return target.getLocation();
    }

    /**
     * Haalt de wc van een locatie op uit alle wcs die in gebruik zijn
     * @param location De locatie van de opgevraagde wc
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getInUseWCFromLocation(Location location) {
        return getWCFromLocation(location, wcsInUse);
    }

    /**
     * Haalt de wc van een locatie op uit alle wcs die geregistreerd zijn
     * @param location De locatie van de opgevraagde wc
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getRegisteredWCFromLocation(Location location) {
        return getWCFromLocation(location, registeredWcs);
    }

    /**
     * Haalt een wc van een locatie gevonden in de opgegevene lijst
     * @param location De locatie van de opgevraagde wc
     * @param wcList De wclist waarin dit moet worden gezocht
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getWCFromLocation(Location location, List<WC> wcList) {
        WC wc = null;
        for(WC wcIterator : wcList) {
            if(wcIterator.getWcLocation() != null) {
                Location wcLocationToCheck = wcIterator.getWcLocation();
                // Location.equals also compares world, yaw and pitch exactly. Callers must
                // therefore pass block locations, just as the stored ones are.
                if(wcLocationToCheck.equals(location)) {
                    wc = wcIterator;
                    break;
                }
            }
        }
        return wc;
    }

    /**
     * Haalt de wc van een deurlocatie op uit alle wcs die in gebruik zijn
     * @param doorLocation De locatie van de opgevraagde wc
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getInUseWCFromDoorLocation(Location doorLocation) {
        return getWCFromDoorLocation(doorLocation, wcsInUse);
    }

    /**
     * Haalt de wc van een deurlocatie op uit alle wcs die geregistreerd zijn
     * @param doorLocation De locatie van de opgevraagde wc
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getRegisteredWCFromDoorLocation(Location doorLocation) {
        return getWCFromDoorLocation(doorLocation, registeredWcs);
    }

    /**
     * Haalt een wc van een locatie gevonden in de opgegevene lijst
     * @param doorLocation De locatie van de opgevraagde wc, aangenomen dat dit de locatie vd onderste helft van de deur is
     * @param wcList De wclist waarin dit moet worden gezocht
     * @return De wc die de vooraf ingevoerde locatie heeft. Als deze niet bestaat wordt er null gereturnd
     */
    public WC getWCFromDoorLocation(Location doorLocation, List<WC> wcList) {
        WC wc = null;
        for(WC wcIterator : wcList) {
            // Wcs that have been removed (null wcLocation) are skipped even if a door is still
            // set.
            if(wcIterator.getWcLocation() != null && wcIterator.getDoorLocation() != null) {
                Location wcDoorLocationToCheck = wcIterator.getDoorLocation();
                if(wcDoorLocationToCheck.equals(doorLocation)) {
                    wc = wcIterator;
                    break;
                }
            }
        }
        return wc;
    }

    /**
     * Haalt de wc's op uit het config bestand
     * @return De wc's of een lege array list als er geen zijn
     */
    private List<WC> getWCs() {
        // A missing key gives a new empty list, which is not written back until set() is called.
        return wcConfig.contains("wcs") ? (List<WC>)wcConfig.getList("wcs") : new ArrayList<>();
    }

    /**
     * Haalt het volgende wc-id op uit de config
     * @return Het volgende wc-id
     */
    private int getNextWcId() {
        // Reads the config rather than the nextId field. They agree because createWc writes every
        // increment to the config before saving.
        return Main.getWC().getInt("nextId");
    }

    /**
     * Haalt alle bruikbare deuren op
     * @return Alle bruikbare deuren
     */
    public Set<Material> getDoorTypes() {
        return doorTypes;
    }

    /**
     * Haalt alle geregistreerde wc's in een cache op
     * @return Alle geregistreerde wc's
     */
    public ArrayList<WC> getRegisteredWcs() {
        // This is the live cache, not a copy. Callers see later changes and can also change it.
        return registeredWcs;
    }

    /**
     * Haalt alle wc's die op dit moment in gebruik zijn in een cache op
     * @return Alle wc's die op dit moment in gebruik zijn
     */
    public ArrayList<WC> getWcInUse() {
        return wcsInUse;
    }
}
