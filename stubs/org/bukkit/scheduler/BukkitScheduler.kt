// Stand-in for the Bukkit API's scheduler: the host calls tick() once a game tick, which runs the tasks due.
package org.bukkit.scheduler

import org.bukkit.plugin.Plugin

class BukkitTask(val task: Runnable, val at: Long) {
    var isCancelled = false

    fun cancel() {
        isCancelled = true
    }
}

class BukkitScheduler {
    private var now = 0L
    private val tasks = mutableListOf<BukkitTask>()

    /**
     * Ignores plugin; Bukkit refuses tasks from disabled plug-ins.
     */
    fun runTaskLater(plugin: Plugin, task: Runnable, delay: Long) = BukkitTask(task, now + delay).also { tasks += it }

    fun tick() {
        now++
        tasks.filter { it.at <= now }.forEach {
            tasks -= it
            if (!it.isCancelled) it.task.run()
        }
    }
}
