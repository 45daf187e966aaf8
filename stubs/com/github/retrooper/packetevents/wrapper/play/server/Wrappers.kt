// Stand-ins for the PacketEvents packets that Exorcist builds; each holds and prints its fields.
package com.github.retrooper.packetevents.wrapper.play.server

import com.github.retrooper.packetevents.wrapper.PacketWrapper

data class WrapperPlayServerEntityAnimation(val entityId: Int, val type: EntityAnimationType) :
    PacketWrapper<WrapperPlayServerEntityAnimation>() {
    /**
     * One value only; PacketEvents' enum lists several animations.
     */
    enum class EntityAnimationType { SWING_MAIN_ARM }
}

data class WrapperPlayServerEntityStatus(val entityId: Int, val status: Int) : PacketWrapper<WrapperPlayServerEntityStatus>()

data class WrapperPlayServerEntityRotation(val entityId: Int, val yaw: Float, val pitch: Float, val onGround: Boolean) :
    PacketWrapper<WrapperPlayServerEntityRotation>()

data class WrapperPlayServerEntityHeadLook(val entityId: Int, val headYaw: Float) : PacketWrapper<WrapperPlayServerEntityHeadLook>()
