/*
 * Tracks one player who has been sent a resource pack and kicks them if they are still tracked 30
 * seconds later. Creating one registers it in the shared RPCommand.forcePlayerMap, replacing any
 * earlier entry for that player, and calling remove() before the timer runs is what stops the
 * kick.
 */
package nl.seldetix.GCCore.RPHandler;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.Validate;
import org.bukkit.entity.Player;

public class ForcePlayer {
    private final Player player;
    public ForcePlayer(Player player) {
        Validate.notNull(player);
        this.player = player;
        RPCommand.forcePlayerMap.put(player, this);
    }

    public Player getPlayer() {
        return player;
    }

    public void remove() {
        RPCommand.forcePlayerMap.remove(player);
    }

    public void sendJoinRequest(String url) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            // Retries every 20 ticks (one second) until the player entity is valid, and gives up
            // silently once the player has left.
            if(!getPlayer().isValid()) {
                if (getPlayer().isOnline()) {
                    sendJoinRequest(url);
                }
                return;
            }
            getPlayer().setResourcePack(url);
            sendRequest();
        }, 20*1);
    }

    public void sendRequest() {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            if (RPCommand.forcePlayerMap.containsKey(player) && player.isOnline()) {
                player.kickPlayer("§6Je hebt de resourcepack niet op tijd geaccepteerd dit is nodig om op SeldeTix te spelen!");
            }
        }, 20*30);
    }
}
