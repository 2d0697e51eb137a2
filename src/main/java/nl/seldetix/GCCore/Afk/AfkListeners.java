/*
 * Handles the AfkEvent queued by AfkCheck in two stages. At HIGHEST priority an uncancelled event
 * puts the player on the AFK list and notifies them. At MONITOR priority a cancelled event gives a
 * minute of online time instead. Moving into another block takes the player off the AFK list, and
 * quitting removes both their stored direction and their AFK mark.
 */
package nl.seldetix.GCCore.Afk;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.Onlinetime.OnlineTimeManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class AfkListeners implements Listener {

    private final AfkCheck afkCheck;
    private final Main main;

    public AfkListeners(AfkCheck afkCheck, Main main){
        this.afkCheck = afkCheck;
        this.main = main;
    }

    /**
     * HIGHEST runs after lower-priority listeners, so any of them can cancel the event before the
     * player is marked.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAfk(AfkEvent e){

        if(e.isCancelled())
            return;

        main.getAfkList().add(e.getPlayer());

        Player p = e.getPlayer();

        MainUtils.sendMessage(p, "Je bent AFK", MessageType.MAIN);
        MainUtils.sendActionBar(p, "§8Je WC bar is uitgeschakeld als je AFK staat.");

        p.sendTitle("§6Je bent AFK", "§7Hallo, ben je er nog?", 0, (int) afkCheck.getMinuteTicks(), 0);
    }

    /**
     * MONITOR runs last and sees the final cancelled state. The credit is 1200 / 1200 = 1 minute,
     * the same as an active player gets.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCancelledAfk(AfkEvent e){

        if(e.isCancelled()){
            OnlineTimeManager otm = new OnlineTimeManager(e.getPlayer());
            otm.writeOnlinetime(afkCheck.getMinuteTicks()/1200);
        }

    }

    @EventHandler
    public void onMove(PlayerMoveEvent e){
        // Block coordinates are compared, so turning or small moves inside one block keep the AFK
        // mark. Only moving into another block clears it.
        if((e.getFrom().getBlockX() != e.getTo().getBlockX() || e.getFrom().getBlockY() != e.getTo().getBlockY() || e.getFrom().getBlockZ() != e.getTo().getBlockZ()) && main.getAfkList().contains(e.getPlayer())){
            main.getAfkList().remove(e.getPlayer());
            e.getPlayer().resetTitle();
            MainUtils.sendMessage(e.getPlayer(), "Je bent niet meer AFK", MessageType.MAIN);
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e){

        // With no stored direction after a rejoin, the first run treats the player as active.
        afkCheck.getVectorList().remove(e.getPlayer());
        if(main.getAfkList().contains(e.getPlayer())){
            main.getAfkList().remove(e.getPlayer());
        }

        // Clears any AFK title still showing.
        e.getPlayer().resetTitle();
    }
}
