// Stand-in for adventure-platform-fabric (it runs only inside a server with its own mixins): converts
// Adventure components to the stand-in's plain native text.
package net.kyori.adventure.platform.fabric

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import net.minecraft.class_2561
import net.minecraft.server.MinecraftServer

class FabricServerAudiences private constructor(val server: MinecraftServer) {
    fun toNative(component: Component): class_2561 = class_2561.method_43470(PlainTextComponentSerializer.plainText().serialize(component))

    companion object {
        @JvmStatic fun of(server: MinecraftServer) = FabricServerAudiences(server)
    }
}
