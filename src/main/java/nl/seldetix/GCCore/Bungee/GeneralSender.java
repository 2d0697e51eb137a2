/*
 * Sends general requests to the proxy as binary plugin messages on the "gc:general" channel. Each
 * static method writes a UTF command tag followed by the sender's name, plus a second name for the
 * seen lookup. It then schedules SendBungeeMessage asynchronously, which sends the buffer through
 * the first online player. With nobody online, the request is logged and discarded.
 */
package nl.seldetix.GCCore.Bungee;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GeneralSender {

    /**
     * Layout is the "RequestStatus" tag then the sender. A write failure is only printed, and the
     * buffer is sent anyway.
     */
    public static void requestStatus(String sender){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try{
            out.writeUTF("RequestStatus");
            out.writeUTF(sender);
        } catch (IOException e){
            e.printStackTrace();
        }

        new SendBungeeMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    public static void sendOp(String sender){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try{
            out.writeUTF("SendOp");
            out.writeUTF(sender);
        } catch (IOException e){
            e.printStackTrace();
        }

        new SendBungeeMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    public static void ping(String sender){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerPing");
            out.writeUTF(sender);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBungeeMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * The only request here that carries a second string; the receiver reads playerName after
     * sender.
     */
    public static void requestSeen(String sender, String playerName){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("SeenPlayer");
            out.writeUTF(sender);
            out.writeUTF(playerName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBungeeMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Same sending logic as the ban sender; only the channel name differs.
     */
    public static class SendBungeeMessage extends BukkitRunnable {

        private final ByteArrayOutputStream bytes;

        public SendBungeeMessage(ByteArrayOutputStream bytes){
            this.bytes = bytes;
        }

        @Override
        public void run() {
            Player p = null;

            // plugin messages need an online player to travel through
            for(Player pl : Bukkit.getOnlinePlayers()){
                p = pl;
                break;
            }

            // Nothing is retried, so the request never reaches the proxy.
            if(p == null){
                Main.getInstance().getLogger().warning("No player is online unable to send message to bungeecord channel");
                return;
            }

            // "gc:general" must be registered as an outgoing channel for this plugin, or Bukkit
            // refuses the send.
            p.sendPluginMessage(Main.getInstance(), "gc:general", bytes.toByteArray());

        }
    }

}
