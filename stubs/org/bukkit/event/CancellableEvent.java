// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event;

/** Stand-in helper: the cancel flag that Bukkit's cancellable events each hold. */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
