/*
 * Makes living entities near a player appear to spasm by repeatedly sending them fake swing,
 * body-rotation and head-rotation packets, without changing any server-side entity state. init
 * stores the "local" choice as a flag on the target and starts a randomized repeating task; each
 * run scans entities within 64 blocks of the target and builds three packets per entity. The flag
 * decides whether only the target receives them or every player in the world who is within 64
 * blocks of that entity. deinit only returns the message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.wrapper.PacketWrapper
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityRotation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityStatus

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.IronGolem
import org.bukkit.entity.LivingEntity

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.Param
import sn.inpr.ragebaitinator.command.def.Parameter
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.MathUtil

@CommandInfo(
    name = "exorcist",
    description = "Causes entities around a player to spaz out.",
    category = CommandInfo.Category.HAZARDS,
    icon = Material.BELL,
    removeOn = CommandInfo.RemoveOn.LOGOUT
)
class Exorcist : BaseToggleTroll() {
    private val local = Param(
        Boolean::class,
        "Local",
        "Whether this should only be visible to the player.",
        true,
        emptyList(),
        false,
        emptyList(),
        true
    )
    /**
     * The command takes a target player followed by the local switch.
     */
    override val syntax: List<Parameter<*>> = withTarget(local)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        target.addFlagsIf(args[local] to "local")
        target.setTaskRandomTimer({
            for (e in target.nearbyEntities(64.0)) {
                // Armor stands and non-living entities are skipped.
                if (e is LivingEntity && e !is ArmorStand) {
                    // Iron golems have no arm swing; entity status 4 plays their attack animation instead
                    val animation: PacketWrapper<*> = if (e is IronGolem) WrapperPlayServerEntityStatus(
                        e.entityId,
                        4
                    ) else WrapperPlayServerEntityAnimation(e.entityId, WrapperPlayServerEntityAnimation.EntityAnimationType.SWING_MAIN_ARM)
                    // Both angles are random floats in the range 0 to 255 on every run, so the
                    // entity snaps to a new pose each time.
                    val rotation = WrapperPlayServerEntityRotation(
                        e.entityId,
                        MathUtil.random(0f, 255f),
                        MathUtil.random(0f, 255f),
                        e.isOnGround
                    )
                    val head = WrapperPlayServerEntityHeadLook(
                        e.entityId,
                        MathUtil.random(0f, 255f)
                    )
                    if (target.hasFlag("local")) {
                        target.sendPacket(animation, rotation, head)
                    } else {
                        for (p in target.world.players) {
                            // Squared distances are compared to avoid a square root: 64 * 64 =
                            // 4096, so a player 65 blocks away (4225) is skipped.
                            if (e.location.distanceSquared(p.location) > 64 * 64) continue
                            p.rb.sendPacket(animation, rotation, head)
                        }
                    }
                }
            }
        }, 0L, 1L, 3L)
        return placeholdersOr("init", "%prefix% %c2%Entities around %c1%%player% %c2%are now spazzing out", target)
    }

    /**
     * Only returns the message text.
     */
    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders =
        placeholdersOr("deinit", "%prefix% %c2%Entities around %c1%%player% %c2%are no longer spazzing out", target)
}
