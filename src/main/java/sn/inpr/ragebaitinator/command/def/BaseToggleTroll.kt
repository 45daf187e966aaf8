/*
 * Base for commands that switch a troll on and off for each player: the first call for a target
 * starts the troll and the next call stops it. running maps each target's UUID to the RbPlayer
 * whose task was started, and it is the only record of who is on. Subclasses build the reply in
 * init and deinit, while a quit or a disable cancels the tasks.
 */
package sn.inpr.ragebaitinator.command.def

import java.util.UUID
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.Chat

abstract class BaseToggleTroll : BaseCommand() {
    private val target = required<Targets>("")
    private val running = mutableMapOf<UUID, RbPlayer>()

    abstract fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders

    abstract fun deinit(sender: CommandSender, target: RbPlayer): Placeholders

    /**
     * Puts the target first, so every toggle troll's syntax begins with the player word.
     */
    fun withTarget(vararg parameters: Parameter<*>): List<Parameter<*>> = listOf(target, *parameters)

    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {
        for (player in args[target].players) {
            // Removing first decides the toggle: a target already running is stopped and anyone
            // else is started. With @a, each player flips on their own.
            val stopped = running.remove(player.uniqueId)
            if (stopped != null) {
                stopped.cancelTask()
                Chat.send(sender, deinit(sender, stopped))
            } else {
                // rb builds a new RbPlayer on each read, so no flag from an earlier run carries
                // over.
                val started = player.rb
                running[started.uuid] = started
                Chat.send(sender, init(sender, started, args))
            }
        }
    }

    fun onQuit(player: Player) {
        // Only a command whose info says LOGOUT drops the player on quit.
        if (getInfo().removeOn == CommandInfo.RemoveOn.LOGOUT) running.remove(player.uniqueId)?.cancelTask()
    }

    override fun onDisable() {
        running.values.forEach { it.cancelTask() }
        running.clear()
    }
}
