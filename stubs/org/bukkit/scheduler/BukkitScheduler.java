// Stand-in for the Bukkit server API: runs tasks once the server has ticked long enough.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// The same Runnable twice runs once; Bukkit runs both.
		tasks.put(task, currentTick + delay);
		return ++lastId;
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			currentTick++;
			for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
				if (tasks.get(task) <= currentTick) {
					tasks.remove(task);
					task.run();
				}
			}
		}
	}
}
