/*
 * Reacts to the resource-pack status each client reports. On acceptance it sends a chat message
 * through MainUtils and calls remove() on any entry that RPCommand.findByPlayer returns. A decline
 * or a failed download kicks the player with a message. A successful load sends a second chat
 * message.
 */
package nl.seldetix.GCCore.RPHandler;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class PlayerResourcePackStatus implements Listener {
    @EventHandler
    public void onPlayerChangeStateResourcePack(PlayerResourcePackStatusEvent e) {
        Player p = e.getPlayer();
        PlayerResourcePackStatusEvent.Status status = e.getStatus();
        // Statuses without a case here fall through the switch and do nothing.
        switch (status) {
            case ACCEPTED:
                MainUtils.sendMessage(e.getPlayer(), "Geaccepteerd", MessageType.TEXTUREPACK);
                // The lookup can return null when no entry exists for this player, so remove()
                // runs only if an entry was found.
                ForcePlayer player = RPCommand.findByPlayer(p);
                if (player != null) {
                    player.remove();
                }
                break;
            case DECLINED:
                e.getPlayer().kickPlayer("Je hebt de resourcepack niet geaccepteerd dit is nodig om op SeldeTix te spelen!");
                break;
            case SUCCESSFULLY_LOADED:
                MainUtils.sendMessage(e.getPlayer(), "Geladen", MessageType.TEXTUREPACK);
                break;
            case FAILED_DOWNLOAD:
                e.getPlayer().kickPlayer("Het downloaden van de resourcepack is mislukt! Probeer het nogmaals of neem contact op met ons via Twitter.");
                break;
        }
    }
}
