/*
 * Once a minute this samples each online player's horizontal look direction and compares it with
 * the sample from the minute before. If the direction changed, or there is no earlier sample, a
 * player not on the AFK list gets one minute of online time. If the direction is unchanged, an
 * AfkEvent is queued on the main thread, or the AFK title is shown again for a player already
 * marked AFK. The timer cancels itself when nobody is online, and the next join starts it again.
 * vectorList is shared with AfkListeners, which clears a player's entry when they quit.
 */
package nl.seldetix.GCCore.Afk;

import java.util.HashMap;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.Onlinetime.OnlineTimeManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class AfkCheck implements Listener{

    /**
     * 1200 ticks is one minute at the standard 20 ticks per second. The same value sets the
     * interval, the title display time and the online-time divisor.
     */
    private static final long minuteTicks = 1200L;
    /**
     * Holds the last sampled direction for each Player object, replaced on every run.
     */
    private final HashMap<Player, Vector> vectorList = new HashMap<>();
    private BukkitTask task;
    private final Main main;

    public AfkCheck(Main main){
        this.main = main;
    }

    public void AFKTask(){
        Main.getInstance().getLogger().info("Starting afk check");
        // The first run comes after a one-minute delay, then one runs every minute. Keeping the
        // task lets onJoin tell whether the timer is running.
        this.task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), this::run, minuteTicks, minuteTicks);
    }

    public BukkitTask getTask(){ return this.task; }

    public HashMap<Player, Vector> getVectorList(){
        return this.vectorList;
    }

    private void run(){

        // Nulling the task after cancelling is what lets onJoin start a fresh timer.
        if(Bukkit.getOnlinePlayers().isEmpty()){
            task.cancel();
            this.task = null;
            Main.getInstance().getLogger().info("Cancelling afk task");
            return;
        }

        for(Player p : Bukkit.getOnlinePlayers()){

            Vector direction = p.getLocation().getDirection();
            // The vertical component is dropped, so only x and z are compared, with exact
            // equality.
            direction.setY(0);

            AfkEvent afkEvent = new AfkEvent(p);

            // A missing entry, such as the first sample after a join or a quit, counts as
            // activity.
            if(!vectorList.containsKey(p) || !direction.equals(vectorList.get(p))){

                if(!main.getAfkList().contains(p)) {
                    OnlineTimeManager otm = new OnlineTimeManager(p);
                    otm.writeOnlinetime(1L);
                }

            }else {
                if(!main.getAfkList().contains(p)) {
                    MainUtils.sendMessage(p, vectorList.get(p).toString(), MessageType.DEBUG);
                    MainUtils.sendMessage(p, direction.toString(), MessageType.DEBUG);

                    // events must be fired on the main thread
                    if(!afkEvent.isCancelled())
                        Bukkit.getScheduler().runTask(Main.getInstance(), ()-> Bukkit.getPluginManager().callEvent(afkEvent));


                } else {
                    // The title stays on screen for 1200 ticks with no fade, so it lasts until the
                    // next run.
                    p.sendTitle("§6Je bent AFK", "§7Hallo, ben je er nog?", 0, (int) minuteTicks, 0);
                }
            }
            // Stored in every branch, so the next run compares against this minute.
            vectorList.put(p, direction);

        }
    }

    protected long getMinuteTicks(){ return minuteTicks; }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // This restarts the timer after run cancelled it on an empty server.
        if(this.task == null) AFKTask();
    }

}
