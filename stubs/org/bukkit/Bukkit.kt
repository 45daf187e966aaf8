// Stand-in for the Bukkit API's server side: one world whose players are the online ones, a scheduler and a plug-in manager.
package org.bukkit

import org.bukkit.command.CommandSender
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.plugin.PluginManager
import org.bukkit.scheduler.BukkitScheduler

object Bukkit {
    var world = World()
    private var scheduler = BukkitScheduler()
    private var pluginManager = PluginManager()

    fun reset() {
        world = World()
        scheduler = BukkitScheduler()
        pluginManager = PluginManager()
    }

    @JvmStatic fun getScheduler() = scheduler

    @JvmStatic fun getPluginManager() = pluginManager

    @JvmStatic fun getPlayerExact(name: String) = world.players.find { it.name == name }

    @JvmStatic fun selectEntities(sender: CommandSender, selector: String): List<Entity> = when (selector) {
        "@a" -> world.players
        "@s" -> listOfNotNull(sender as? Entity)
        else -> listOfNotNull(getPlayerExact(selector))
    }
}

class World {
    val entities = mutableListOf<Entity>()
    val players get() = entities.filterIsInstance<Player>()
}

class Location(val world: World, val x: Double, val y: Double, val z: Double) {
    fun distanceSquared(o: Location) = (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)
}

enum class Material { BELL }

object ChatColor {
    @JvmStatic fun translateAlternateColorCodes(code: Char, text: String) =
        text.replace(Regex("$code([0-9a-fk-orA-FK-OR])")) { "\u00a7" + it.groupValues[1].lowercase() }
}
