// Stand-in for PacketEvents' packet wrapper base.
package com.github.retrooper.packetevents.wrapper

/**
 * No read or write methods, unlike PacketEvents' wrapper.
 */
abstract class PacketWrapper<T : PacketWrapper<T>>
