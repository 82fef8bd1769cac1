// Bukkit stand-in: runs repeating tasks on the ticks that the stand-in server advances.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(tasks.size() + 1, task, delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    /**
     * Ignores the plugin and cancels every task, unlike Bukkit, which cancels only that plugin's.
     */
    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitTask task : tasks) task.cancel();
    }

    public void tick() {
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.cancelled || --task.wait > 0) continue;
            task.wait = task.period;
            try {
                task.task.run();
            } catch (RuntimeException exception) {
                StandInServer.error(exception);
            }
        }
    }
}
