// Bukkit stand-in: a repeating task.
package org.bukkit.scheduler;

/**
 * Lacks Bukkit's isCancelled and getOwner.
 */
public class BukkitTask {
    private final int taskId;
    final Runnable task;
    final long period;
    long wait;
    boolean cancelled;

    BukkitTask(int taskId, Runnable task, long delay, long period) {
        this.taskId = taskId;
        this.task = task;
        this.wait = delay;
        this.period = period;
    }
    public int getTaskId() { return taskId; }
    public void cancel() { cancelled = true; }
}
