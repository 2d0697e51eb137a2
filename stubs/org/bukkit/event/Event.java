// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event;

public abstract class Event {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Every event type shares this one list here, while in Bukkit each event type returns its own.
     */
    public HandlerList getHandlers() {
        return handlers;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public enum Result { DENY, DEFAULT, ALLOW }
}
