// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    public PlayerArmorStandManipulateEvent(Player player, Entity armorStand) {
        super(player, armorStand);
    }
}
