/*
 * Sends network-wide chat actions (clear chat, toggle chat, broadcast a message) as plugin
 * messages on the "gc:chat" channel. Each public method writes the action name with
 * DataOutputStream.writeUTF, which prefixes every string with its length. The broadcast method
 * also writes the message text. The buffer then goes to a SendChatMessage task that runs off the
 * main thread and sends the bytes through an online player. If no player is online, the payload is
 * dropped with a warning.
 */
package nl.seldetix.GCCore.Bungee.Chat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatManager {


    public static void clearChat(){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("ClearChat");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // runTaskAsynchronously runs the send on a scheduler worker thread rather than on the
        // calling thread.
        new SendChatMessage(b).runTaskAsynchronously(Main.getInstance());
    }






    public static void toggleChat(){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try {
            out.writeUTF("ToggleChat");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new SendChatMessage(b).runTaskAsynchronously(Main.getInstance());
    }


    public static void broadcast(String msg){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try {
            // The receiver must read two UTF strings in this order: the action name first, then
            // the message text.
            out.writeUTF("BungeeBroadcast");
            out.writeUTF(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        new SendChatMessage(b).runTaskAsynchronously(Main.getInstance());
    }



    public static class SendChatMessage extends BukkitRunnable {

        private final ByteArrayOutputStream bytes;

        public SendChatMessage(ByteArrayOutputStream bytes){

            this.bytes = bytes;
        }

        @Override
        public void run() {
            // Plugin messages need a connected player as carrier; any online player will do
            Player p = null;
            for (Player pl : Bukkit.getOnlinePlayers()) {
                p = pl;
                break;
            }
            // Nothing is queued or retried here, so a message built while the server is empty is
            // lost.
            if (p == null) {
                Main.getInstance().getLogger().warning("No player is online unable to send message to bungeecord channel");
                return;
            }
            p.sendPluginMessage(Main.getInstance(), "gc:chat", bytes.toByteArray());

        }
    }
}
