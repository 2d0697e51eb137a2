// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.ChatColor;

/** The server console: may do everything; keeps what it is told. */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final Consumer<String> output;

    public ConsoleCommandSender(Consumer<String> output) {
        this.output = output;
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            messages.add(line);
            output.accept("CONSOLE: " + ChatColor.stripColor(line));
        }
    }

    public List<String> getMessages() { return messages; }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String name) { return true; }
    @Override public boolean isOp() { return true; }
}
