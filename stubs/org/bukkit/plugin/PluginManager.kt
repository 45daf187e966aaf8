// Stand-in for the Bukkit API's plug-in manager: callEvent calls each registered @EventHandler that takes the event.
package org.bukkit.plugin

import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

interface Plugin

class PluginManager {
    private val listeners = mutableListOf<Listener>()

    fun registerEvents(listener: Listener, plugin: Plugin) {
        listeners += listener
    }

    /**
     * No priority order or skipping of cancelled events, unlike Bukkit.
     */
    fun callEvent(event: Event) = listeners.forEach { l ->
        l.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
            .forEach { it.invoke(l, event) }
    }
}
