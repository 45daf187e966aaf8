// Stand-in for PacketEvents: sendPacket hands the packet to the stand-in player, who records and prints it.
package com.github.retrooper.packetevents

import com.github.retrooper.packetevents.wrapper.PacketWrapper
import org.bukkit.entity.Player

object PacketEvents {
    private val api = PacketEventsAPI()

    @JvmStatic fun getAPI() = api
}

class PacketEventsAPI {
    val playerManager = PlayerManager()
}

class PlayerManager {
    /**
     * Casts to Player; PacketEvents also takes a channel.
     */
    fun sendPacket(player: Any, wrapper: PacketWrapper<*>) = (player as Player).receive(wrapper)
}
