// Stand-in for the server host: loads the plug-in that plugin.yml names, then reads lines from standard input:
// join NAME X Z [op] | spawn mob|golem|stand X Z | quit NAME | tick N | SENDER /rb ARGS... (SENDER a player or console)
package org.bukkit

import java.io.File
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.IronGolem
import org.bukkit.entity.LivingEntity
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.java.JavaPlugin

lateinit var plugin: JavaPlugin

val console = object : CommandSender {
    override fun sendMessage(message: String) = println("console <- $message")

    override fun hasPermission(name: String) = true
}

fun start(pluginsFolder: File = File("plugins")) {
    Bukkit.reset()
    val description = YamlConfiguration.loadConfiguration(JavaPlugin::class.java.getResourceAsStream("/plugin.yml")!!.reader())
    plugin = Class.forName(description.getString("main")).getConstructor().newInstance() as JavaPlugin
    plugin.dataFolder = File(pluginsFolder, description.getString("name")!!)
    plugin.onEnable()
}

fun run(line: String) {
    val words = line.trim().split(Regex(" +"))
    fun at(i: Int) = Location(Bukkit.world, words[i].toDouble(), 0.0, words[i + 1].toDouble())
    when (words[0]) {
        "join" -> Bukkit.world.entities += Player(words[1], at(2), words.getOrNull(4) == "op")
        "spawn" -> {
            val entity = when (words[1]) { "golem" -> IronGolem(at(2)); "stand" -> ArmorStand(at(2)); else -> LivingEntity(at(2)) }
            Bukkit.world.entities += entity
            println("spawned ${words[1]} ${entity.entityId}")
        }
        "quit" -> Bukkit.getPlayerExact(words[1])!!.let {
            Bukkit.getPluginManager().callEvent(PlayerQuitEvent(it))
            Bukkit.world.entities -= it
        }
        "tick" -> repeat(words[1].toInt()) { Bukkit.getScheduler().tick() }
        else -> {
            val sender = if (words[0] == "console") console else Bukkit.getPlayerExact(words[0])!!
            val label = words[1].removePrefix("/")
            // Every line reaches onCommand whatever its label; a server dispatches only registered
            // commands.
            plugin.onCommand(sender, Command(label), label, words.drop(2).toTypedArray())
        }
    }
}

fun main() {
    start()
    generateSequence(::readLine).forEach { runCatching { run(it) }.onFailure { e -> println("error: $e") } }
    plugin.onDisable()
}
