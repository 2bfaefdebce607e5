// Stand-in for the Bukkit API: runs asynchronous tasks on a pool of threads.
package org.bukkit.scheduler;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ForkJoinPool pool = new ForkJoinPool();

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		pool.execute(task);
	}

	// Waits for the tasks started
	public void await() {
		pool.awaitQuiescence(1, TimeUnit.MINUTES);
	}
}
