/*
 * Builds moderation commands as binary plugin messages and sends them on the "gc:ban" channel.
 * Each static method writes a UTF tag naming the command, then its fields in a fixed order, into
 * an in-memory buffer. It then schedules a SendBanMessage task that sends the buffer through the
 * first online player it finds. The receiver has to read the fields in exactly the order they are
 * written here. Nothing is queued or retried: with no player online the message is only logged and
 * dropped.
 */
package nl.seldetix.GCCore.Bungee.Bans;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BanManager {

    /**
     * Layout is the "PlayerBan" tag, days as a 4-byte int, then sender, player and msg as UTF
     * strings. A null days fails when writeInt unboxes it, and that NullPointerException is not
     * caught.
     */
    public static void ban(Integer days, String sender, String player, String msg){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        // A null string also throws NullPointerException here. A string whose encoded form exceeds
        // 65535 bytes makes writeUTF throw UTFDataFormatException, which is caught, so the later
        // fields are skipped but the partial buffer is still sent.
        try {
            out.writeUTF("PlayerBan");
            out.writeInt(days);
            out.writeUTF(sender);
            out.writeUTF(player);
            out.writeUTF(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The task runs off the main thread and reads the buffer only when it runs.
        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Same byte layout as ban; only the leading tag differs, so the receiver tells the two apart
     * by the tag alone.
     */
    public static void mute(Integer days, String sender, String player, String msg){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerMute");
            out.writeInt(days);
            out.writeUTF(sender);
            out.writeUTF(player);
            out.writeUTF(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Unlike ban and mute, there is no day count, so the receiver must branch on the tag before it
     * reads the next field.
     */
    public static void kick(String sender, String target, String msg){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerKick");
            out.writeUTF(sender);
            out.writeUTF(target);
            out.writeUTF(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Unban, unmute, history and baninfo share the three-field layout of tag, sender and target.
     */
    public static void unban(String sender, String target){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerUnban");
            out.writeUTF(sender);
            out.writeUTF(target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    public static void unmute(String sender, String target){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerUnmute");
            out.writeUTF(sender);
            out.writeUTF(target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    public static void history(String sender, String target){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerHistory");
            out.writeUTF(sender);
            out.writeUTF(target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    public static void baninfo(String sender, String target){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("BanInfo");
            out.writeUTF(sender);
            out.writeUTF(target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Same four-field layout as kick: tag, sender, target and msg.
     */
    public static void warn(String sender, String target, String msg){
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("PlayerWarn");
            out.writeUTF(sender);
            out.writeUTF(target);
            out.writeUTF(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new SendBanMessage(b).runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Holds a finished buffer and sends it once, when the scheduler runs it.
     */
    public static class SendBanMessage extends BukkitRunnable {

        private final ByteArrayOutputStream bytes;

        public SendBanMessage(ByteArrayOutputStream bytes){
            this.bytes = bytes;
        }

        @Override
        public void run() {
            Player p = null;

            // plugin messages need an online player to travel through
            for(Player pl : Bukkit.getOnlinePlayers()){
                // Which player is used does not matter, because the message is addressed to the
                // proxy rather than to that player.
                p = pl;
                break;
            }

            // The message is lost here, not kept for later.
            if(p == null){
                Main.getInstance().getLogger().warning("No player is online unable to send message to bungeecord channel");
                return;
            }

            // toByteArray copies whatever the buffer holds at this moment. Bukkit rejects the send
            // unless this plugin has registered "gc:ban" as an outgoing channel.
            p.sendPluginMessage(Main.getInstance(), "gc:ban", bytes.toByteArray());

        }
    }

}
