// Stand-in for the Bukkit API's command types.
package org.bukkit.command

/**
 * Only a name; Bukkit's Command is abstract.
 */
class Command(val name: String)

interface CommandSender {
    fun sendMessage(message: String)
    fun hasPermission(name: String): Boolean
}
