/*
 * Pairs a player with a slot number; the player is fixed at construction, while the slot can be
 * changed later through setSlot.
 */
package nl.seldetix.GCCore.Inventories.Objects;

import org.bukkit.entity.Player;

public class LastPlayerSlot {
    private final Player p;
    private int slot;

    public LastPlayerSlot(Player p, int slot) {
        this.p = p;
        this.slot = slot;
    }

    public Player getPlayer() {
        return p;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
