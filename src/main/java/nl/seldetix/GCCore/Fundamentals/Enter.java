/*
 * Registers fence gate blocks by storing their "x_y_z" block coordinates in the entree
 * configuration, grouped as string lists under section keys, with "fences" as the default. Saving
 * and removing read a section's list, change it, write it back, then save and reload the config.
 * The registration check instead builds a map from every stored coordinate string to its section,
 * so it finds gates in any section. The stored string holds only coordinates.
 */
package nl.seldetix.GCCore.Fundamentals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nl.seldetix.GCCore.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Enter  {

    // Check if block is a fence
    public boolean isFence(Block b){
       // Only these six wooden gate materials count; any other block type returns false.
       return b.getType() == Material.OAK_FENCE_GATE
               || b.getType() == Material.ACACIA_FENCE_GATE
               || b.getType() == Material.BIRCH_FENCE_GATE
                || b.getType() == Material.DARK_OAK_FENCE_GATE
                || b.getType() == Material.JUNGLE_FENCE_GATE
                || b.getType() == Material.SPRUCE_FENCE_GATE;
    }


    private List<String> getFenceList(String configSection){
        // get current list
        List<String> fencelist = (List<String>) Main.getEntree().getList(configSection);

        // check if current list exists
        if (fencelist==null){
            fencelist = new ArrayList<>();
        }
        return fencelist;
    }

    public HashMap<String, String> getallFences(){
        // Every key returned is read as a fence list. A coordinate that appears in two sections
        // maps to whichever section is visited last.
        Set<String> fenceSet = Main.getEntree().getKeys();

        HashMap<String,String > fenceMap = new HashMap<>();

        for (String section:fenceSet){
            List<String> fenceList = (List<String>) Main.getEntree().getList(section);
                for (String fence : fenceList) {
                    fenceMap.put(fence,section);
                }
        }
        return fenceMap;
    }

    private List<String> addToFences(String value,String configSection){
        List<String> fencelist = getFenceList(configSection); //get list
        // The value is added without checking for duplicates, so saving the same gate twice stores
        // it twice.
        fencelist.add(value); //add value

        return fencelist;
    }

    public boolean saveFence(Block fence){
        return saveFence(fence,"fences");
    }

    public boolean saveFence(Block fence,String configSection){
        boolean saved = false;

        if (isFence(fence)){
            Location fenceLoc = fence.getLocation();
           String fenceValue = convertLocationToString(fenceLoc);

            // The list is written back, saved to disk and then reloaded. The next read therefore
            // sees the saved state.
            Main.getEntree().set(configSection,addToFences(fenceValue,configSection));
            Main.getEntree().saveConfig();
            Main.getEntree().reloadConfig();
            saved = true;
        }

        // The result is true only for gate blocks. Other blocks leave the config untouched and
        // return false.
        return saved;
    }


    /**
     * Matching uses exact string keys built by convertLocationToString, across all sections rather
     * than just "fences".
     */
    public boolean isRegisteredFence (Block fenceBlock){
        Location fenceLoc = fenceBlock.getLocation();
        HashMap<String,String > fenceMap = getallFences();
        String fenceValue = convertLocationToString(fenceLoc);
        return fenceMap.containsKey(fenceValue);
    }

    public boolean removeFence(Block fenceBlock){
        return removeFence(fenceBlock,"fences");
    }

    public boolean removeFence(Block fenceBlock , String configSection ){

        boolean removed = false;
        Location fenceLoc = fenceBlock.getLocation();
        List<String> fenceList = getFenceList(configSection);
        String fenceValue = convertLocationToString(fenceLoc);

        /*Loop to check if registered fence is same as fence.
        If it does it removes the registered fence out of the list.
        Else it checks for the next value.
         */
        for (int i = 0; !removed && i < fenceList.size(); i++) {
            String reg = fenceList.get(i);
            if (reg.equalsIgnoreCase(fenceValue)) {
                removed=true;
                // The !removed condition ends the loop right after this removal. Only the first
                // matching entry goes, and the index shift caused by remove(i) never affects a
                // later step.
                fenceList.remove(i);
            }
        }

        // The list is written and saved even when nothing matched, so the config is rewritten on
        // every call.
        Main.getEntree().set(configSection,fenceList);
        Main.getEntree().saveConfig();
        Main.getEntree().reloadConfig();
            return removed;
    }


    public String convertLocationToString(Location location){
        // Block coordinates are joined with underscores; for example a block at x 10, y 64, z -3
        // becomes "10_64_-3".
        return location.getBlockX()+"_"+location.getBlockY() + "_" + location.getBlockZ();
    }

}
