/*
 * Tracks egg-hunt eggs, which are player-head blocks, as a list of block locations kept in memory
 * and stored in the eggs config as "world:x:y:z" strings. Registration and removal look at the
 * block a player targets within six blocks and change the list, and removal writes it back through
 * saveEggs. Each player's found eggs live in a per-player config from the egg config cache, in the
 * same string format. The ranking count copies those into a "Count" field, saves them, and then
 * reads every file in the eggs data folder on an async task.
 */
package nl.seldetix.GCCore.EggHunt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EggManager {
    /**
     * Locations here are block-aligned, made either from Block.getLocation or from the integer
     * coordinates in the config, so equals-based contains and remove match the same block
     * whichever path created them.
     */
    private ArrayList<Location> eggs = new ArrayList<>();

    public void registerEgg(Player p) {
        // Only PLAYER_HEAD blocks count as eggs; getTargetBlockExact returns null when nothing is
        // hit within 6 blocks.
        Block b = p.getTargetBlockExact(6);
        if (b == null || b.getType() != Material.PLAYER_HEAD) {
            MainUtils.sendMessage(p, "Er is geen paasei gevonden op de plek waar je naar keek, probeer het opnieuw", MessageType.ERROR);
            return;
        }
        // Loads from the config lazily the first time the list is empty, so the duplicate check
        // sees saved eggs; registering does not save, so the new egg stays in memory until
        // saveEggs runs.
        if (eggs.isEmpty()) {
            loadEggs();
        }
        Location l = b.getLocation();
        if (eggs.contains(l)) {
            MainUtils.sendMessage(p, "Dit paasei staat al geregistreerd", MessageType.ERROR);
            return;
        }
        MainUtils.sendMessage(p, "Paasei locatie: " + l, MessageType.DEBUG);
        MainUtils.sendMessage(p, "Paasei lijst: " + eggs, MessageType.DEBUG);
        eggs.add(l);
        MainUtils.sendMessage(p, "Paasei succesvol toegevoegd", MessageType.PAASEI);
    }

    public void loadEggs() {
        // Entries that are not strings are skipped; a string must have four colon-separated parts
        // with integer coordinates, or split indexing or parseInt throws. An unloaded world name
        // yields a Location with a null world.
        List<?> eggsList = Main.getEggs().getList("Eggs");
        if (eggsList == null) return;
        for (Object egg : eggsList) {
            if (egg instanceof String) {
                String eggString = (String) egg;
                String[] eggsplit = eggString.split(":");
                Location l = new Location(
                        Bukkit.getWorld(eggsplit[0]),
                        Integer.parseInt(eggsplit[1]),
                        Integer.parseInt(eggsplit[2]),
                        Integer.parseInt(eggsplit[3])
                );
                eggs.add(l);
            }
        }
    }

    public List<Location> loadPlayerEggs(Player p) {
        List<Location> playerEggList = new ArrayList<>();
        // Same parsing as loadEggs but into a fresh list from the player's cached config; a
        // missing "Eggs" list gives an empty list, so a player with no data counts 0.
        List<?> eggs = Main.getInstance().getPlayerEggsConfigCache().getPlayerConfig(p).getList("Eggs");
        if (eggs == null) return playerEggList;

        for (Object egg : eggs) {
            if (egg instanceof String) {
                String eggString = (String) egg;
                String[] eggsplit = eggString.split(":");
                Location l = new Location(
                        Bukkit.getWorld(eggsplit[0]),
                        Integer.parseInt(eggsplit[1]),
                        Integer.parseInt(eggsplit[2]),
                        Integer.parseInt(eggsplit[3])
                );
                playerEggList.add(l);
            }
        }
        return playerEggList;
    }

    public void saveEggs() {
        Main.getInstance().getLogger().info("[Paasei] Saving registered eggs");
        List<String> list = new ArrayList<>();
        for (Location egg : eggs) {
            // Block coordinates are written, so a location in world at 10.0, 64.0, -3.0 is stored
            // as "world:10:64:-3" and reads back equal.
            String location = egg.getWorld().getName() + ":" + egg.getBlockX() + ":" + egg.getBlockY() + ":" + egg.getBlockZ();
            list.add(location);
        }
        Main.getEggs().set("Eggs", list);
        // The stored counter is the list size at save time; the config is then saved to disk and
        // reloaded.
        Main.getEggs().set("Counter", eggs.size());
        Main.getEggs().saveConfig();
        Main.getEggs().reloadConfig();
    }

    public void savePlayerEggs(Player p, List<Location> playerList) {
        List<String> list = new ArrayList<>();
        for (Location egg : playerList) {
            String location = egg.getWorld().getName() + ":" + egg.getBlockX() + ":" + egg.getBlockY() + ":" + egg.getBlockZ();
            list.add(location);
        }
        Config pd = Main.getInstance().getPlayerEggsConfigCache().getPlayerConfig(p);
        // Only updates the cached config; countPlayerEggs saves it to disk afterward.
        pd.set("Eggs", list);
        pd.set("Count", list.size());
    }

    /**
     * Checks run in order: the block must still be a player head, the list must be non-empty and
     * contain the location, and only then is the block replaced by air. Silent suppresses the
     * error and success messages but not the debug ones.
     */
    private void removeEgg(Player p, Block b, boolean silent, boolean removeAll) {
        if (b == null || !b.getType().equals(Material.PLAYER_HEAD)) {
            return;
        }
        if (eggs.isEmpty()) {
            if (!silent) {
                MainUtils.sendMessage(p, "Er zijn geen paaseieren geregistreerd", MessageType.ERROR);
            }
            return;
        }
        Location l = b.getLocation();
        if (!eggs.contains(l)) {
            if (!silent) {
                MainUtils.sendMessage(p, "Dit paasei is niet geregistreerd", MessageType.ERROR);
            }
            return;
        }
        MainUtils.sendMessage(p, "Paasei locatie: " + l, MessageType.DEBUG);
        MainUtils.sendMessage(p, "Paasei lijst: " + eggs, MessageType.DEBUG);
        // With removeAll the list is left alone because removeEggs is iterating over it; removing
        // inside that loop would break the iteration.
        if (!removeAll) {
            eggs.remove(l);
        }
        BlockState bs = b.getState();
        // Going through the BlockState with update(true) forces the type change to air.
        bs.setType(Material.AIR);
        bs.update(true);
        if (!silent) {
            MainUtils.sendMessage(p, "Paasei succesvol verwijderd", MessageType.PAASEI);
        }
    }

    public void removeEggs(Player p) {
        // Every registered egg block is cleared to air, then the list is replaced and the empty
        // list saved, so the file ends with an empty list and Counter 0.
        for (Location l : eggs) {
            removeEgg(p, l.getBlock(), true, true);
        }
        eggs = new ArrayList<>();
        saveEggs();
        MainUtils.sendMessage(p, "Alle paaseieren succesvol verwijderd", MessageType.PAASEI);
    }

    public void removeEgg(Player p) {
        Block b = p.getTargetBlockExact(6);
        if (b != null) {
            removeEgg(p, b, false, false);
            // Drops the targeted location even when the private removal returned early because the
            // block is no longer a player head, then saves whatever the list now holds.
            eggs.remove(b.getLocation());
            saveEggs();
            return;
        }
        MainUtils.sendMessage(p, "Er is geen paasei gevonden op de plek waar je naar keek, probeer het opnieuw", MessageType.ERROR);
    }

    public void countPlayerEggs(CommandSender target) {
        // Rewrites every online player's found eggs so their "Count" matches the list length, then
        // saves to disk so the async task, which reads files rather than the cache, sees current
        // counts; offline players' files are read as last saved.
        for (Player p : Bukkit.getOnlinePlayers()) {
            savePlayerEggs(p, loadPlayerEggs(p));
            Main.getInstance().getPlayerEggsConfigCache().getPlayerConfig(p).saveConfig();
        }
        new CountPlayerEggs(target).runTaskAsynchronously(Main.getInstance());
    }

    public int getPlayerEggCount(Player p) {
        return loadPlayerEggs(p).size();
    }

    public ArrayList<Location> getEggs() {
        return eggs;
    }


    public static class CountPlayerEggs extends BukkitRunnable {
        private final CommandSender sender;

        public CountPlayerEggs(CommandSender sender) {
            this.sender = sender;
        }

        @Override
        public void run() {
            HashMap<String, Integer> paaseiMap = new HashMap<>();
            // File names must be exactly one name plus ".yml", and files without a "Count" key are
            // skipped; the name is later parsed as a UUID, and one that is not a UUID makes
            // UUID.fromString throw.
            for (File file : new File(Main.getInstance().getDataFolder().getAbsolutePath() + File.separator + "eggs").listFiles()) {
                FileConfiguration conf = YamlConfiguration.loadConfiguration(file);
                String[] splittedFileName = file.getName().split("\\.");
                if (splittedFileName.length == 2 && splittedFileName[1].equalsIgnoreCase("yml")) {
                    if (conf.contains("Count")) {
                        paaseiMap.put(splittedFileName[0], conf.getInt("Count"));
                    }
                }
            }
            if (paaseiMap.isEmpty()) {
                MainUtils.sendMessage(sender, "Er zijn geen gegevens gevonden", MessageType.ERROR);
                return;
            }
            // The ranking goes to the server log with positions starting at 1 and names resolved
            // from the UUID keys; the sender only receives the result count and a completion
            // notice.
            Map<String, Integer> sortedPaasei = MainUtils.sortByValue(paaseiMap, false);
            int count = 1;
            MainUtils.sendMessage(sender, sortedPaasei.size() + " Resultaten worden geteld en gesorteerd...", MessageType.PAASEI);
            Main.getInstance().getLogger().info("[Paasei Count] Counting started.... " + sortedPaasei.size() + " results found");
            for (String key : sortedPaasei.keySet()) {
                Main.getInstance().getLogger().info("[Paasei Count] " + count + ". " + PlayerData.resolveNameFromUUID(UUID.fromString(key)) + "(" + sortedPaasei.get(key) + ")");
                count++;
            }
            Main.getInstance().getLogger().info("[Paasei Count] Counting finished.");
            MainUtils.sendMessage(sender, "Sorteren voltooid. Check de console voor de uitslag", MessageType.PAASEI);
        }
    }
}
