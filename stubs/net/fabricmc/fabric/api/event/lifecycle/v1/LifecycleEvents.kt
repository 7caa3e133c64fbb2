// Stand-in for Fabric API's server lifecycle and tick events (not served here).
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.server.MinecraftServer

/**
 * Only SERVER_STARTING is defined here; Fabric API also has started, stopping and stopped events.
 */
object ServerLifecycleEvents {
    fun interface ServerStarting { fun onServerStarting(server: MinecraftServer) }

    @JvmField val SERVER_STARTING = Event<ServerStarting> { listeners -> ServerStarting { server -> listeners.forEach { it.onServerStarting(server) } } }
}

object ServerTickEvents {
    fun interface EndTick { fun onEndTick(server: MinecraftServer) }

    @JvmField val END_SERVER_TICK = Event<EndTick> { listeners -> EndTick { server -> listeners.forEach { it.onEndTick(server) } } }
}
