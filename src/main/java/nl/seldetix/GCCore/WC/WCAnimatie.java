/*
 * Plays a toilet visit for one player. It marks the WC as in use and sets the cauldron to level 3,
 * then lowers it to 2 after 20 ticks and to 1 after 40 ticks, each time with a water splash. At
 * the end it resets the player's WC level to 0, frees the WC and pays 45 coins. Both delayed steps
 * run on the main server thread through the scheduler.
 */
package nl.seldetix.GCCore.WC;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.PlayerData.PlayerData;

import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Player;

public class WCAnimatie {

    Player p;
    Block cauldronBlock;
    WC wc;
    WCManager wcManager;
    PlayerManager playerManager;

    public WCAnimatie(Player p, Block cauldronBlock, WC wc, WCManager wcManager, PlayerManager playerManager){
        this.p = p;
        this.cauldronBlock = cauldronBlock;
        this.wc = wc;
        this.wcManager = wcManager;
        this.playerManager = playerManager;
    }


    public void startAnimation(){
        MainUtils.sendMessage(p, "Je gaat naar de WC", MessageType.INFO);
        // The WC stays in the in-use collection for the full 40 ticks, until the last delayed step
        // removes it.
        wcManager.getWcInUse().add(wc);

        // The cast to Levelled below requires the cauldron's block data to be levelled; any other
        // block data throws ClassCastException.
        BlockData cauldronData = cauldronBlock.getBlockData();
        ((Levelled) cauldronData).setLevel(3);
        cauldronBlock.setBlockData(cauldronData);

        Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
            BlockData cauldronDataLevel2 = cauldronBlock.getBlockData();
            ((Levelled) cauldronDataLevel2).setLevel(2);
            cauldronBlock.setBlockData(cauldronDataLevel2);
            cauldronBlock.getWorld().spawnParticle(Particle.WATER_SPLASH, cauldronBlock.getLocation().add(0.5,1,0.5), 100, 0.05, 0.1, 0.05);

        }, 20L);
        Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
            BlockData cauldronDataLevel1 = cauldronBlock.getBlockData();
            ((Levelled) cauldronDataLevel1).setLevel(1);
            cauldronBlock.setBlockData(cauldronDataLevel1);
            cauldronBlock.getWorld().spawnParticle(Particle.WATER_SPLASH, cauldronBlock.getLocation().add(0.5,1,0.5), 100, 0.05, 0.1, 0.05);
            // The level reset and the coin reward only happen when the animation ends, 40 ticks
            // (about two seconds) after it starts.
            playerManager.setWCLevel(PlayerData.getPlayerConfig(p), 0);
            wcManager.getWcInUse().remove(wc);
            CoinFunctions.addCoins(p, 45);
        }, 40L);
    }
}
