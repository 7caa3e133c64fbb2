// Stand-in for the Minecraft dedicated server (not served here): loads the mod as Fabric would, lets one
// operator player join and runs each line of standard input as that player's command.
@file:JvmName("Main")

package net.minecraft.server

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.kyori.adventure.text.Component
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3324
import net.minecraft.class_7157

class MinecraftServer {
    private val playerManager = class_3324()
    val world = class_3218(this)
    val dispatcher = CommandDispatcher<class_2168>()

    fun method_3760() = playerManager

    /** Runs the main entrypoints that fabric.mod.json names, then command registration and SERVER_STARTING. */
    fun start() {
        val modJson = javaClass.classLoader.getResourceAsStream("fabric.mod.json")!!.reader().use { JsonParser.parseReader(it) }
        modJson.asJsonObject["entrypoints"].asJsonObject["main"].asJsonArray.forEach {
            (Class.forName(it.asString).getDeclaredConstructor().newInstance() as ModInitializer).onInitialize()
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, object : class_7157 {}, class_2170.class_5364.DEDICATED)
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this)
    }

    fun join(name: String, permissionLevel: Int = 4) = class_3222(world, name, permissionLevel).also { playerManager.method_14571() += it }

    /** Runs a typed command line as the player; a syntax error is sent to the player. */
    fun execute(player: class_3222, line: String): Int = try {
        dispatcher.execute(line.removePrefix("/"), class_2168(this, player, player.permissionLevel))
    } catch (e: CommandSyntaxException) {
        player.sendMessage(Component.text(e.message ?: "Invalid command"))
        0
    }

    fun tick() = ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this)
}

fun main(args: Array<String>) {
    System.setProperty("log4j2.level", "INFO")
    val server = MinecraftServer().apply { start() }
    val player = server.join(args.firstOrNull() ?: "Player")
    println("${player.name} joined as an operator. Type a command such as /flourish reload; end with Ctrl-D.")
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach { line ->
        server.execute(player, line.trim())
        player.messages.forEach(::println)
        player.messages.clear()
        server.tick()
    }
}
