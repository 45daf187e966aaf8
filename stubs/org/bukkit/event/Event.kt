// Stand-in for the Bukkit API's event types.
package org.bukkit.event

abstract class Event

interface Cancellable { var isCancelled: Boolean }

interface Listener

annotation class EventHandler
