// Stand-in for the Bukkit API's quit event.
package org.bukkit.event.player

import org.bukkit.entity.Player
import org.bukkit.event.Event

class PlayerQuitEvent(val player: Player) : Event()
