/*
 * Adds played minutes to one player's stored online total and pays them coins for the interval.
 * The update runs as a main-thread task. The coin amount grows with the days already played, plus
 * one each for hotel benefits and for the abonnee permission.
 */
package nl.seldetix.GCCore.Onlinetime;

import java.util.concurrent.TimeUnit;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Entree.Inventory.HotelAPI;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OnlineTimeManager {
    private final Player p;
    private final Main main;
    private final HotelAPI hotelAPI;

    public OnlineTimeManager(Player p) {
        main = Main.getInstance();
        this.p = p;
        hotelAPI = new HotelAPI();
    }

    public void writeOnlinetime(long minuteToAdd) {
        // Scheduled with runTask, so the config and coin changes happen on the server thread one
        // tick later.
        Bukkit.getScheduler().runTask(main, () -> {
            Config playerConfig = PlayerData.getPlayerConfig(p.getUniqueId());

            int onlineTime = 0;
            if (playerConfig.contains("OnlineTime")) {
                onlineTime = playerConfig.getInt("OnlineTime");
            }
            long newOnlineTime = onlineTime + minuteToAdd;
            playerConfig.set("OnlineTime", newOnlineTime);

            // Logger Stuff.
            main.getLogger().info("[OnlineTime] Adding "+minuteToAdd+" minute(s) to "+p.getName()+"'s onlinetime, New Total: "+newOnlineTime);

            // Uses the total from before this addition. A stored 3000 minutes gives 2 days, so 4
            // coins, or 6 with both hotel benefits and the permission.
            int extraDays = (int)TimeUnit.MINUTES.toDays(onlineTime);
            int hotelExtra = inHotel() ? 1 : 0;
            int abonneeExtra = isAbonnee() ? 1 : 0;
            int addCoins = 2+extraDays+hotelExtra+abonneeExtra;
            CoinFunctions.addCoins(p, addCoins, playerConfig);
        });
    }

    private boolean isAbonnee() {
        // Checking if the player has the gccore.abonnee perm to determine if the player is a abonnee
        return p.hasPermission("gccore.abonnee");
    }

    private boolean inHotel() {
        // Checking if the player has hotelbenefits
        return hotelAPI.hasHotelBenefits(p);
    }
}
