// Stand-in for the Bukkit API of a Minecraft server. Time passes only when the host or a test
// calls tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    BukkitTask schedule(Runnable task, long delay, long period) {
        // A task scheduled now runs on a later tick, never within the one under way.
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** One server tick passes: every task then due runs, in the order it was scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.cancelled || task.nextRun > currentTick) continue;
            task.task.run();
            if (task.period > 0) task.nextRun += task.period;
            else task.cancelled = true;
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
