/* Stand-in for the Bukkit API's BukkitScheduler: tasks run on the server's ticks; a delay under one tick waits one. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable runnable) {
        return schedule(runnable, 1, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period);
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.tick(currentTick)) {
                tasks.remove(task);
            }
        }
    }

    /**
     * Cancels every task, whereas Bukkit's cancelTasks takes a plugin and cancels only that
     * plugin's tasks.
     */
    public void cancelTasks() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }
}
