/*
 * Resolves a selector or name for the sender to the players it matches, dropping other entities.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

object PlayerUtil {
    fun targetPlayers(input: String, sender: CommandSender) = Bukkit.selectEntities(sender, input).filterIsInstance<Player>()
}
