/*
 * Entry point of the plug-in. onEnable puts the plug-in and both config files into the companion,
 * registers the plug-in for quit events and starts each command. Every /rb call then reaches
 * onCommand, which picks a command by its first word. The companion fields are lateinit, so
 * nothing may read them before onEnable. A quit is passed only to toggle trolls, so they can end
 * that player's run.
 */
package sn.inpr.ragebaitinator

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.java.JavaPlugin
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.impl.toggletroll.Exorcist
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.utility.Chat

class Main : JavaPlugin(), Listener {
    private val commands = listOf(Exorcist())

    override fun onEnable() {
        // Set first, because RbPlayer schedules its tasks with Main.plugin.
        plugin = this
        configuration = Config("config.yml")
        language = Config("language.yml")
        Bukkit.getPluginManager().registerEvents(this, this)
        commands.forEach { it.onInstantiate() }
    }

    override fun onDisable() = commands.forEach { it.onDisable() }

    @EventHandler
    fun onQuit(event: PlayerQuitEvent) = commands.filterIsInstance<BaseToggleTroll>().forEach { it.onQuit(event.player) }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        val name = args.firstOrNull()
        val found = commands.find { it.getInfo().name.equals(name, true) }
        when {
            // Reload is checked against its own node, and a named command against its own
            // permission. An unknown name skips this branch because found is null, so in the tests
            // Bob, who is not op, is refused both for /rb exorcist Alice and for /rb reload.
            name == "reload" && !sender.hasPermission("ragebaitinator.commands.reload") || found?.hasPermission(sender) == false ->
                send(sender, "no-permission", "%prefix% %c2%You may not use this command")
            name == "reload" -> {
                // Both files are reloaded before the commands' onReload, so the commands see the
                // new values.
                configuration.reload()
                language.reload()
                commands.forEach { it.onReload() }
                send(sender, "reloaded", "%prefix% %c2%Reloaded config.yml and language.yml")
            }
            // A missing or unknown first word lists only the commands the sender may use, one line
            // each, and sends nothing when there are none.
            found == null -> commands.filter { it.hasPermission(sender) }.forEach {
                val line = Placeholders("%c3%/rb %command% %syntax% %c2%- %description%")
                Chat.send(sender, line.put("command", it.getInfo().name).put("syntax", it.stringifySyntax()).put("description", it.getDescription()))
            }
            else -> Args.parse(found.syntax, args.drop(1), sender)?.let { found.process(sender, command, label, it) } ?: found.sendUsage(sender)
        }
        // Always true, so Bukkit never adds the plugin.yml usage; each branch sends its own reply.
        return true
    }

    private fun send(sender: CommandSender, key: String, default: String) = Chat.send(sender, Placeholders(language.stringOr(key, default)))

    companion object {
        lateinit var plugin: Main
        lateinit var configuration: Config
        lateinit var language: Config
    }
}
