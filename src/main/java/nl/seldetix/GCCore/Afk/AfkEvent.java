/*
 * Cancellable Bukkit event that carries a single player, so listeners can veto whatever it reports
 * through setCancelled. Every instance shares one static handler list.
 */
package nl.seldetix.GCCore.Afk;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class AfkEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;

    private boolean isCancelled;
    public AfkEvent(Player player){
        this.player = player;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit finds this static method by reflection when it registers listeners, so it must return
     * the same list that getHandlers returns.
     */
    public static HandlerList getHandlerList(){
        return handlers;
    }

    public Player getPlayer(){ return this.player; }
}
