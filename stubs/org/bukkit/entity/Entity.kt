// Stand-in for the Bukkit API's entities; a Player records and prints each message and packet it receives.
package org.bukkit.entity

import java.util.UUID
import kotlin.math.abs
import org.bukkit.Location
import org.bukkit.command.CommandSender

open class Entity(val location: Location) {
    val entityId = ++ids
    val world get() = location.world
    /**
     * Always true here; in Bukkit it follows the entity.
     */
    val isOnGround = true

    fun getNearbyEntities(x: Double, y: Double, z: Double) = world.entities.filter {
        it !== this && abs(it.location.x - location.x) <= x && abs(it.location.y - location.y) <= y && abs(it.location.z - location.z) <= z
    }

    private companion object { var ids = 0 }
}

open class LivingEntity(location: Location) : Entity(location)

class ArmorStand(location: Location) : LivingEntity(location)

class IronGolem(location: Location) : LivingEntity(location)

class Player(val name: String, location: Location, private val op: Boolean) : LivingEntity(location), CommandSender {
    val uniqueId: UUID = UUID.randomUUID()
    val received = mutableListOf<Any>()

    /**
     * Every node answers op alone; Bukkit also weighs granted permissions.
     */
    override fun hasPermission(name: String) = op

    override fun sendMessage(message: String) = receive(message)

    fun receive(o: Any) {
        received += o
        println("$name <- $o")
    }
}
