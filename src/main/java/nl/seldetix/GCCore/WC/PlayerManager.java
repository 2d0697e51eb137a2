/*
 * Runs a repeating WC need meter. Every 6000 ticks each online adventure-mode player who is not on
 * the AFK list gains one level, which is stored in their player config and shown as a bar on the
 * action bar. When a player's level was already 40 at a tick, they are fined up to 75 coins, their
 * level resets to 0 and a water splash appears. The timer cancels itself when nobody is online or
 * WCEnabled is off, and joinPlayer restarts it when no task is held.
 */
package nl.seldetix.GCCore.WC;

import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PlayerManager {

    /**
     * Null while no timer is running; run sets it back to null on cancel so that joinPlayer can
     * start a new timer.
     */
    private BukkitTask task;
    private final Main main;

    public PlayerManager(Main main) {
        this.main = main;
    }

    public void wcTask() {
        main.getLogger().info("Starting WC Task ");

        // The first run comes after 6000 ticks, then every 6000 ticks, which is about five minutes
        // at 20 ticks per second.
        this.task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), this::run, 6000, 6000);

    }

    private void run() {
        main.getLogger().info("Running WC task...");

        if (Bukkit.getOnlinePlayers().isEmpty()) {
            task.cancel();
            task = null;

            main.getLogger().info("WC task cancelled");
            return;
        }


        if (!Main.getMainconfig().getBoolean("WCEnabled")) {
            task.cancel();
            task = null;

            main.getLogger().info("WC task disabled via config");
            return;
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!p.getGameMode().equals(GameMode.ADVENTURE)) { continue; }
            if (main.getAfkList().contains(p)) { continue; }

            Config playerConfig = PlayerData.getPlayerConfig(p);
            int lvl = getWCLevel(playerConfig);

            // A missing WCLevel reads as -1, so the player starts at 1.
            if (lvl != -1) {
                setWCLevel(playerConfig, lvl + 1);
            } else {
                setWCLevel(playerConfig, 1);
            }

            MainUtils.sendActionBar(p, getActionBarMSG(p));

            // This tests the level read before the increment, so the fine comes one tick after the
            // player reached 40. For example, 39 becomes 40 with a full bar, and on the next tick
            // lvl is 40, so the stored 41 is overwritten with 0.
            if (lvl == 40) {
                MainUtils.sendMessage(p, "§4OEPS! §6§oJe hebt op het pad geplast, de boete is 75 coins", MessageType.MAIN);
                p.sendTitle("§4OEPS!", "§7Je hebt op het pad geplast.", 10, 70, 20);
                // Math.min caps the fine at the balance, so a player with 30 coins loses 30, not
                // 75.
                CoinFunctions.removeCoins(p, Math.min(CoinFunctions.getCoins(p), 75));
                setWCLevel(playerConfig, 0);

                MainUtils.sendActionBar(p, getActionBarMSG(p));

                p.getWorld().spawnParticle(Particle.WATER_SPLASH, p.getLocation().add(0,1,0), 100, 0.08, 0.1, 0.08);
            }
        }
        Main.getInstance().getLogger().info("WC task done");
    }


    /**
     * Builds the WC bar for the action bar, one bar per level out of 40.
     * Filled bars are blue, or red from level 37 on; the rest are gray.
     * *
     * The message looks like this:
     * WC: [§9||||||§7|||||§f]
     *
     * @param p The player to get the message from.
     * @return The action bar message.
     */
    public String getActionBarMSG(Player p) {
        int i = 0;
        StringBuilder bar = new StringBuilder();
        int playerLevel = getWCLevel(PlayerData.getPlayerConfig(p));
        // From level 37 on, every filled bar is red, and below that they are blue; for example,
        // level 10 gives 10 blue bars and 30 gray ones.
        if (playerLevel >= 37) {
            while (i < playerLevel) {
                bar.append("§4|");
                i++;
            }
        } else {
            while (i < playerLevel) {
                bar.append("§9|");
                i++;
            }
        }
        // A level above 40 makes this negative, so no gray bars are added. A level of -1 from a
        // missing key gives no filled bars and 41 gray ones.
        int remaining = 40 - playerLevel;
        int j = 0;
        while (j < remaining) {
            bar.append("§7|");
            j++;
        }

        return "§fWC: [" + bar + "§f]";
    }

    public void joinPlayer() {
        if (this.task == null) { wcTask(); }
    }

    /**
     * Returns -1 for a player who has no WCLevel stored yet.
     */
    public int getWCLevel(Config playerConfig) {
        if (playerConfig.contains("WCLevel")) {
            return playerConfig.getInt("WCLevel");
        }
        return -1;
    }

    public void setWCLevel(Config playerConfig, int level) {
        playerConfig.set("WCLevel", level);
    }

}
