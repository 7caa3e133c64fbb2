// Stand-in for Fabric API's Event (not served here): listeners in order, joined by the event's invoker.
package net.fabricmc.fabric.api.event

class Event<T>(private val invokerFactory: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()

    fun register(listener: T) { listeners += listener }
    fun invoker(): T = invokerFactory(listeners)
}
