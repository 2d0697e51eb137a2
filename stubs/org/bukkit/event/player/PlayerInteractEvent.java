// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** Cancelled means the clicked block is not used (Result.DENY). */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private final EquipmentSlot hand;
    private Result useClickedBlock;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked, EquipmentSlot hand) {
        super(player);
        this.action = action;
        this.item = item;
        this.clicked = clicked;
        this.hand = hand;
        this.useClickedBlock = clicked == null ? Result.DENY : Result.ALLOW;
    }

    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clicked; }
    public EquipmentSlot getHand() { return hand; }
    public Result useInteractedBlock() { return useClickedBlock; }
    public void setUseInteractedBlock(Result use) { useClickedBlock = use; }
    @Override public boolean isCancelled() { return useClickedBlock == Result.DENY; }
    /**
     * Bukkit also denies or restores item use, and uncancelling sets DEFAULT rather than ALLOW;
     * this stub keeps no item-use result.
     */
    @Override public void setCancelled(boolean cancel) { useClickedBlock = cancel ? Result.DENY : Result.ALLOW; }
}
