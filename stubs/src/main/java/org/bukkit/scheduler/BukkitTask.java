/* Stand-in for the Bukkit API's BukkitTask: a scheduled task, run once or every period ticks. */
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long nextRun, long period) {
        this.runnable = runnable;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs the task when due; true once it is done for good. */
    boolean tick(long currentTick) {
        if (!cancelled && nextRun <= currentTick) {
            runnable.run();
            nextRun += period;
        }
        return cancelled || period <= 0 && nextRun <= currentTick;
    }
}
