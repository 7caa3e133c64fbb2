// Stand-in for Brigadier's CommandContext (not served here).
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <V> getArgument(name: String, clazz: Class<V>): V {
        require(name in arguments) { "No such argument '$name' exists on this command" }
        // No type check here, unlike Brigadier, which rejects a stored value not of the asked
        // class.
        return arguments[name] as V
    }
}
