// Stand-in for Cobblemon's observables (not served here): each posted event goes to every subscriber, then to then.
package com.cobblemon.mod.common.api.reactive

import com.cobblemon.mod.common.api.events.Cancelable

open class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) { handlers += handler }

    fun post(vararg events: T, then: (T) -> Unit = {}) = events.forEach { event ->
        handlers.forEach { it(event) }
        then(event)
    }
}

class CancelableObservable<T : Cancelable> : EventObservable<T>()
