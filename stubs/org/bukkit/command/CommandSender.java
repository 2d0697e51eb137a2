// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
