/*
 * Wraps a Bukkit player with a set of string flags and at most one held task handle, and sends
 * PacketEvents packets to that player. setTaskRandomTimer schedules itself again after each run
 * and stores the newest handle in task, so cancelTask stops the chain before its next run.
 */
package sn.inpr.ragebaitinator.type

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.wrapper.PacketWrapper
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.scheduler.BukkitTask
import sn.inpr.ragebaitinator.Main

class RbPlayer(val player: Player) {
    val uuid get() = player.uniqueId
    val name get() = player.name
    val world get() = player.world
    private val flags = mutableSetOf<String>()
    private var task: BukkitTask? = null

    /**
     * Each pair adds its flag only when its Boolean is true; flags are never removed.
     */
    fun addFlagsIf(vararg flags: Pair<Boolean, String>) = flags.forEach { (add, flag) -> if (add) this.flags += flag }

    fun hasFlag(flag: String) = flag in flags

    fun nearbyEntities(radius: Double) = player.getNearbyEntities(radius, radius, radius)

    fun sendPacket(vararg packets: PacketWrapper<*>) = packets.forEach { PacketEvents.getAPI().playerManager.sendPacket(player, it) }

    /** Runs the task after delay ticks, then again after a random min..max ticks each time, until cancelTask. */
    fun setTaskRandomTimer(task: () -> Unit, delay: Long, min: Long, max: Long) {
        this.task = Bukkit.getScheduler().runTaskLater(Main.plugin, Runnable {
            task()
            // The next wait is drawn from min..max inclusive, so 2..4 gives 2, 3 or 4 ticks.
            setTaskRandomTimer(task, (min..max).random(), min, max)
        }, delay)
    }

    fun cancelTask() {
        task?.cancel()
    }
}

/**
 * Builds a new RbPlayer on each read, so two reads share no flags or task.
 */
val Player.rb get() = RbPlayer(this)
