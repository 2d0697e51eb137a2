/*
 * Sends the caller a status report: JVM heap total and free, a TPS line, and the entity count for
 * each loaded world, then calls GeneralSender.requestStatus with the sender's name.
 */
package nl.seldetix.GCCore.Core.Commands;

import nl.seldetix.GCCore.Bungee.GeneralSender;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class StatusCommand {

    public static boolean statusCommand(CommandSender sender) {
        // Dividing by 1024 twice turns bytes into whole megabytes by integer division, so
        // 1,610,612,736 bytes shows as 1536.
        MainUtils.sendMessage(sender, "RAM Totaal: §7" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "§6§o MB", MessageType.INFO);
        MainUtils.sendMessage(sender, "RAM over: §7" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + "§6§o MB", MessageType.INFO);
        MainUtils.sendMessage(sender, "TPS: §720§6§o", MessageType.INFO);
        for (World w : Bukkit.getWorlds()) {
            MainUtils.sendMessage(sender, "World: §7" + w.getName() + " §6§oEntities: §7" + w.getEntities().size(), MessageType.INFO);
        }
        GeneralSender.requestStatus(sender.getName());
        return true;
    }
}
