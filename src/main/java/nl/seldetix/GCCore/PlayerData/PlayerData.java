package nl.seldetix.GCCore.PlayerData;

import java.util.UUID;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Main;

import org.bukkit.entity.Player;

public class PlayerData {
    /**
     * Get the config-object of a player containing playerData
     * @param p Player who's playerdata you want
     * @return Playerconfig object
     */
    @Deprecated
    public static Config getPlayerConfig(Player p) {
        return getPlayerConfig(p.getUniqueId());
    }

    @Deprecated
    public static Config getPlayerConfig(UUID uuid) {
        return Main.getInstance().getConfigCache().getPlayerConfig(uuid);
    }

    /**
     * Function that resolves a orignal username into a uuid, using the saved player info.
     * @param name The player name of the player you want to know the uuid of.
     * @return UUID
     */
    public static UUID resolveUUIDFromPlayerName(String name) {
        Config playerInfoConfig = Main.getPlayerInfo();
        return playerInfoConfig.contains("nametouuid."+name) ? UUID.fromString(playerInfoConfig.getString("nametouuid."+name)) : null;
    }

    /**
     * Function that resolves uuid to a player name, using the saved player info.
     * @param uuid The uuid of the player.
     * @return username
     */
    public static String resolveNameFromUUID(UUID uuid) {
        Config playerInfoConfig = Main.getPlayerInfo();
        return playerInfoConfig.contains("uuidtoname."+uuid.toString()) ? playerInfoConfig.getString("uuidtoname."+uuid.toString()) : null;
    }
}
