// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tasks by tick. The driver advances the ticks; due tasks run in order on the driver's thread,
 * asynchronous ones too, so that runs are deterministic. Delay 0 means the next tick.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    private class Task implements BukkitTask {
        private final int id = nextId++;
        private final JavaPlugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(JavaPlugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(delay, 1);
        }

        @Override public int getTaskId() { return id; }
        @Override public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    /**
     * Bukkit rejects a null plugin or task, and a disabled plugin, with an exception; here every
     * request is accepted.
     */
    private BukkitTask schedule(JavaPlugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(owner, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return schedule(plugin, task, 0, -1); }
    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) { return schedule(plugin, task, 0, -1); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1); }
    /**
     * A period below 1 repeats every tick here; Bukkit turns 0 into 1 but runs a task with a
     * negative period only once.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(period, 1)); }
    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) { return runTaskTimer(plugin, task, delay, period); }
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1).getTaskId(); }

    /** One tick passes: the tasks due run, earliest first. */
    public void tick() {
        currentTick++;
        while (true) {
            Task due = tasks.stream().filter(t -> t.nextRun <= currentTick)
                    .min(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id)).orElse(null);
            if (due == null) return;
            if (due.period > 0) due.nextRun += due.period;
            else tasks.remove(due);
            try {
                due.runnable.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + due.id + " generated an exception", e);
            }
        }
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.owner == plugin);
    }
}
