/*
 * Sends a Placeholders message, rendered at that moment, with its & colour codes turned into
 * Minecraft formatting codes.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.ChatColor
import org.bukkit.command.CommandSender
import sn.inpr.ragebaitinator.type.Placeholders

object Chat {
    fun send(sender: CommandSender, placeholders: Placeholders) =
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', placeholders.toString()))
}
