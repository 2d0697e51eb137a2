// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
