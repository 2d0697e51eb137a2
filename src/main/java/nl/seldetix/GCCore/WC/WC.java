/*
 * Stores a numbered WC with a door location and a WC location, and converts it to and from a
 * config map for Bukkit's configuration serialization. serialize writes the id plus each location
 * as a "world,x,y,z" string, and deserialize reads the same three keys back through
 * stringToLocation.
 */
package nl.seldetix.GCCore.WC;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.jetbrains.annotations.NotNull;

@SerializableAs("Wc")
public class WC implements ConfigurationSerializable {

    private int id;
    private Location doorLocation, wcLocation;

    public WC(int id, Location doorLocation, Location wcLocation) {
        this.id = id;
        this.doorLocation = doorLocation;
        this.wcLocation = wcLocation;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        // A LinkedHashMap keeps the keys in insertion order, so id, doorLocation and wcLocation
        // are written in that order.
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();

        String doorLocStr = locationToString(doorLocation);
        String wcLocStr = locationToString(wcLocation);

        result.put("id", this.id);
        result.put("doorLocation", doorLocStr);
        result.put("wcLocation", wcLocStr);

        return result;
    }

    public static WC deserialize(@NotNull final Map<String, Object> args) {
        // If "id" is missing, unboxing the null throws a NullPointerException.
        int id = (Integer) args.get("id");
        Location doorLoc = stringToLocation((String) args.get("doorLocation"));
        Location wcLoc = stringToLocation((String) args.get("wcLocation"));
        return new WC(id, doorLoc, wcLoc);
    }

    private static Location stringToLocation(String loc) {
        // "null" is the marker locationToString writes for an absent location.
        if (loc.equals("null")) { return null; }
        String[] locSplit = loc.split(",");
        // For example, "world,10,64,-3" becomes world "world" at 10, 64, -3; fewer than four parts
        // throws ArrayIndexOutOfBoundsException.
        return new Location(Bukkit.getWorld(locSplit[0]) , Integer.parseInt(locSplit[1]) , Integer.parseInt(locSplit[2]) , Integer.parseInt(locSplit[3]));
    }

    private String locationToString(Location loc) {
        String locStr = "null";

        if (loc != null) {
            // Only block coordinates are kept, so x 10.7 is stored as 10, and yaw and pitch are
            // dropped.
            locStr = loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        }

        return locStr;
    }

    public int getId() {
        return id;
    }

    public Location getDoorLocation() {
        return doorLocation;
    }

    public Location getWcLocation() {
        return wcLocation;
    }

    public void setDoorLocation(Location doorLocation) {
        this.doorLocation = doorLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWcLocation(Location wcLocation) {
        this.wcLocation = wcLocation;
    }
}
