/*
 * Handles three chat commands by the command's name: clearing the chat, toggling the chat lock and
 * broadcasting a message, each through a static ChatManager call. A sender first needs the general
 * chat permission or operator status, and then each command needs its own permission. The method
 * returns false when a check fails or no name matches, and Bukkit uses that to show the command's
 * usage.
 */
package nl.seldetix.GCCore.Bungee.Chat;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ChatCommands implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (sender.hasPermission("gccore.chat.use") || sender.isOp()) {
            // The name test and its permission are joined with &&, so a sender who lacks the
            // permission for this command falls through the other branches to return false.
            if (cmd.getName().equalsIgnoreCase("clearchat") && (sender.hasPermission("gccore.chat.clearchat") || sender.isOp())) {
                ChatManager.clearChat();
                return true;
            } else if (cmd.getName().equalsIgnoreCase("lockchat") && (sender.hasPermission("gccore.chat.lockchat") || sender.isOp())) {
                ChatManager.toggleChat();
                return true;
            } else if ((cmd.getName().equalsIgnoreCase("gbroadcast")) && (sender.hasPermission("gccore.chat.broadcast") || sender.isOp())) {
                // With no arguments a help message is sent and true is returned, so Bukkit does
                // not also print its own usage text.
                if (args.length >= 1) {
                    StringBuilder msg = new StringBuilder();
                    // Joins the arguments with single spaces, so ["&aHallo", "allemaal"] becomes
                    // "&aHallo allemaal".
                    for (int i = 0; i < args.length; i++) {
                        String data = args[i];
                        if (i == 0) {
                            msg.append(data);
                        } else {
                            msg.append(" ").append(data);
                        }
                    }
                    // The & codes become colour codes before broadcasting, so "&a" turns the text
                    // after it green.
                    ChatManager.broadcast(ChatColor.translateAlternateColorCodes('&', msg.toString()));
                    return true;
                } else {
                    MainUtils.sendMessage(sender, "Gebruik: /gbc <bericht>", MessageType.HELP);
                    return true;
                }
            }
        }
        return false;
    }
}
