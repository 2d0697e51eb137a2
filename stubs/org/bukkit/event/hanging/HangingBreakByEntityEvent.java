// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;
import org.bukkit.event.CancellableEvent;

public class HangingBreakByEntityEvent extends CancellableEvent {
    private final Hanging hanging;
    private final Entity remover;

    public HangingBreakByEntityEvent(Hanging hanging, Entity remover) {
        this.hanging = hanging;
        this.remover = remover;
    }

    public Hanging getEntity() { return hanging; }
    public Entity getRemover() { return remover; }
}
