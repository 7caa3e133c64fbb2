// Stand-in for Minecraft 1.21.1 (not served here): the classes and members the mod and the stand-in
// server call, under their intermediary names (shared/minecraft-names.md gives the readable ones).
package net.minecraft

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.Suggestions
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.serialization.Codec
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import net.minecraft.server.MinecraftServer
import java.util.concurrent.CompletableFuture
import java.util.function.Consumer

/** Identifier: namespace:path. */
data class class_2960(val namespace: String, val path: String) {
    init {
        // A bad id throws IllegalArgumentException here; Minecraft throws its own
        // InvalidIdentifierException, also a RuntimeException, so method_12829's catch covers
        // both.
        require(namespace.matches(Regex("[a-z0-9_.-]+")) && path.matches(Regex("[a-z0-9_./-]*"))) { "Invalid identifier $namespace:$path" }
    }

    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
        @JvmStatic fun method_60654(id: String): class_2960 =
            if (':' in id) class_2960(id.substringBefore(':'), id.substringAfter(':')) else class_2960("minecraft", id)
        @JvmStatic fun method_12829(id: String?): class_2960? = try { method_60654(id!!) } catch (e: RuntimeException) { null }
    }
}

/** Text, kept as its plain string. */
interface class_2561 {
    val string: String

    companion object {
        @JvmStatic fun method_43470(text: String) = class_5250(text)
    }
}

data class class_5250(override val string: String) : class_2561

/** Registry: entries by id. */
open class class_2378<T> {
    private val entries = LinkedHashMap<class_2960, T>()
    private val ids = HashMap<T, class_2960>()

    open fun method_10223(id: class_2960?): T? = entries[id]
    fun method_10221(entry: T): class_2960? = ids[entry]

    companion object {
        @JvmStatic fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, entry: T): T {
            registry.entries[id] = entry
            registry.ids[entry] = id
            return entry
        }
    }
}

/** DefaultedRegistry: an unknown id gives the default entry. */
class class_7922<T>(private val defaultId: class_2960) : class_2378<T>() {
    override fun method_10223(id: class_2960?): T = super.method_10223(id) ?: super.method_10223(defaultId)!!
}

object class_7923 {
    @JvmField val field_41178 = class_7922<class_1792>(class_2960.method_60654("air")).apply {
        // air and the vanilla items that the shipped config files name
        listOf("air", "emerald", "paper", "iron_sword", "glass", "blaze_rod")
            .forEach { class_2378.method_10230(this, class_2960.method_60654(it), class_1792()) }
    }
    @JvmField val field_49658 = class_2378<class_9331<*>>()
}

class class_1792 {
    fun method_7854() = class_1799(this)
}

/** ItemStack: an item with its data components. */
class class_1799(val item: class_1792) {
    private val components = HashMap<class_9331<*>, Any>()

    /**
     * Stacks here have no count, so only an air item makes a stack empty; Minecraft also treats a
     * count of zero or less as empty.
     */
    val isEmpty get() = class_7923.field_41178.method_10221(item)?.path == "air"

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57824(type: class_9331<out T>): T? = components[type] as T?
    fun <T> method_57825(type: class_9331<out T>, fallback: T): T = method_57824(type) ?: fallback
    fun method_57826(type: class_9331<*>) = type in components

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57379(type: class_9331<in T>, value: T?): T? =
        (if (value == null) components.remove(type) else components.put(type, value)) as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57381(type: class_9331<out T>): T? = components.remove(type) as T?

    fun method_7954(): class_2561 = class_2561.method_43470(
        "[" + (method_57824(class_9334.field_49631)?.string ?: class_7923.field_41178.method_10221(item)!!.path) + "]"
    )

    companion object {
        /** A new stack of air, the empty stack. */
        @JvmStatic fun empty() = class_7923.field_41178.method_10223(null).method_7854()
    }
}

/** ComponentType, with its builder. */
class class_9331<T>(val codec: Codec<T>?) {
    class class_9332<T> {
        private var codec: Codec<T>? = null
        fun method_57881(codec: Codec<T>) = apply { this.codec = codec }
        fun method_59871() = this
        fun method_57880() = class_9331(codec)
    }

    companion object {
        @JvmStatic fun <T> method_57873() = class_9332<T>()
    }
}

object class_9334 {
    @JvmField val field_49628 = register<class_9279>("custom_data")
    @JvmField val field_49631 = register<class_2561>("custom_name")
    @JvmField val field_49632 = register<class_9290>("lore")
    @JvmField val field_49637 = register<class_9280>("custom_model_data")

    private fun <T> register(name: String) =
        class_2378.method_10230(class_7923.field_49658, class_2960.method_60654(name), class_9331<T>(null))
}

data class class_9290(val comp_2400: List<class_2561>)
data class class_9280(val comp_2382: Int)

interface class_2520

/** NbtCompound: booleans, ints, strings and compounds by key. */
class class_2487 : class_2520 {
    private val values = LinkedHashMap<String, Any>()

    fun method_10545(key: String) = key in values
    fun method_10551(key: String) { values.remove(key) }
    fun method_10556(key: String, value: Boolean) { values[key] = value }
    /**
     * Only a stored Boolean reads as true here; Minecraft reads any stored number as a byte, so an
     * int 1 set by method_10569 reads true there but false here, and method_10550 likewise gives 0
     * here for a stored boolean where Minecraft gives 1.
     */
    fun method_10577(key: String) = values[key] as? Boolean ?: false
    fun method_10569(key: String, value: Int) { values[key] = value }
    fun method_10550(key: String) = values[key] as? Int ?: 0
    fun method_10582(key: String, value: String) { values[key] = value }
    fun method_10558(key: String) = values[key] as? String ?: ""
    fun method_10566(key: String, value: class_2520) = values.put(key, value) as? class_2520
    fun method_10580(key: String) = values[key] as? class_2520
    fun method_10562(key: String) = values[key] as? class_2487 ?: class_2487()
    fun method_10553() = fromJson(toJson())

    fun toJson(): JsonObject = JsonObject().also { json ->
        values.forEach { (key, value) ->
            json.add(key, when (value) {
                is class_2487 -> value.toJson()
                is Boolean -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                else -> JsonPrimitive(value as String)
            })
        }
    }

    override fun equals(other: Any?) = other is class_2487 && other.values == values
    override fun hashCode() = values.hashCode()

    companion object {
        fun fromJson(json: JsonObject): class_2487 = class_2487().also { nbt ->
            json.entrySet().forEach { (key, value) ->
                nbt.values[key] = if (value.isJsonObject) fromJson(value.asJsonObject) else value.asJsonPrimitive.let {
                    if (it.isBoolean) it.asBoolean else if (it.isNumber) it.asInt else it.asString
                }
            }
        }
    }
}

/** NbtComponent: an immutable compound; apply gives a changed copy. */
class class_9279 private constructor(private val nbt: class_2487) {
    fun method_57451(modifier: Consumer<class_2487>) = class_9279(nbt.method_10553().also(modifier::accept))
    fun method_57461() = nbt.method_10553()

    companion object {
        @JvmField val field_49302 = class_9279(class_2487())
    }
}

enum class class_1268 { field_5808, field_5810 }
enum class class_1269 { field_5812, field_5811 }

interface class_5455
fun interface class_5819 { fun method_43055(): Long }

open class class_1937(@JvmField val field_9236: Boolean) {
    private val random = java.util.Random()
    private val registryManager = object : class_5455 {}

    fun method_8409() = class_5819 { random.nextLong() }
    fun method_30349(): class_5455 = registryManager
}

class class_3218(val server: MinecraftServer) : class_1937(false)

open class class_1297(private val world: class_1937) {
    private val id = ++lastId
    private var removed = false
    var x = 0.0
    var y = 0.0
    var z = 0.0

    fun method_37908() = world
    fun method_5628() = id
    fun method_31481() = removed
    fun method_31472() { removed = true }
    fun method_23317() = x
    fun method_23318() = y
    fun method_23321() = z

    companion object {
        private var lastId = 0
    }
}

open class class_1309(world: class_1937) : class_1297(world)

interface class_6025 {
    fun method_35057(): class_1309?
}

class class_3966(val entity: class_1297)

/** PlayerEntity; the main hand is the selected hotbar slot. */
open class class_1657(world: class_1937, val name: String) : class_1309(world) {
    private val inventory = class_1661()

    fun method_31548() = inventory
    fun method_5998(hand: class_1268) =
        if (hand == class_1268.field_5808) inventory.field_7547[inventory.selectedSlot] else inventory.field_7544[0]
}

/** PlayerInventory: 36 main slots (the first 9 the hotbar) and the off hand. */
class class_1661 {
    @JvmField val field_7547: MutableList<class_1799> = MutableList(36) { class_1799.empty() }
    @JvmField val field_7544: MutableList<class_1799> = MutableList(1) { class_1799.empty() }
    var selectedSlot = 0

    /**
     * Puts the very stack object into the first empty main slot, hotbar first, without merging;
     * Minecraft's also tops up matching stacks and empties or shrinks the stack it was given,
     * which stays full here.
     */
    fun method_7394(stack: class_1799): Boolean {
        val slot = field_7547.indexOfFirst { it.isEmpty }
        if (stack.isEmpty || slot < 0) return false
        field_7547[slot] = stack
        return true
    }

    /**
     * No armor slots: the size is 37 here against 41 in Minecraft, and index 36 is the off hand,
     * which Minecraft puts at 40.
     */
    fun method_5439() = field_7547.size + field_7544.size
    fun method_5438(slot: Int) = (field_7547 + field_7544)[slot]

    companion object {
        @JvmStatic fun method_7368() = 9
    }
}

/** ServerPlayerEntity: an Adventure audience, as the Adventure platform makes it; keeps what it is sent. */
class class_3222(world: class_3218, name: String, val permissionLevel: Int) : class_1657(world, name), Audience {
    @JvmField val field_13987 = class_3244()
    val messages = mutableListOf<String>()

    override fun sendMessage(message: Component) {
        messages += PlainTextComponentSerializer.plainText().serialize(message)
    }
}

class class_3244 {
    val packets = mutableListOf<class_2596>()
    fun method_14364(packet: class_2596) { packets += packet }
}

interface class_2596

class class_3414(val id: class_2960)
enum class class_3419 { field_15250 }

data class class_6880<T>(val value: T) {
    companion object {
        @JvmStatic fun <T> method_40223(value: T) = class_6880(value)
    }
}

data class class_2767(
    val sound: class_6880<class_3414>, val category: class_3419,
    val x: Double, val y: Double, val z: Double, val volume: Float, val pitch: Float, val seed: Long
) : class_2596

class class_3324 {
    private val players = mutableListOf<class_3222>()
    fun method_14571(): MutableList<class_3222> = players
}

interface class_7157

interface class_2172 {
    fun method_9259(level: Int): Boolean

    companion object {
        @JvmStatic fun method_9265(candidates: Iterable<String>, builder: SuggestionsBuilder): CompletableFuture<Suggestions> {
            candidates.filter { it.startsWith(builder.remaining, ignoreCase = true) }.forEach(builder::suggest)
            return builder.buildFuture()
        }
    }
}

/** ServerCommandSource: who runs a command; an Adventure audience whose messages go to its player. */
class class_2168(private val server: MinecraftServer, private val player: class_3222?, private val level: Int) : class_2172, Audience {
    fun method_9207() = player ?: throw CommandSyntaxException("A player is required to run this command here")
    fun method_44023() = player
    fun method_9211() = server
    override fun method_9259(level: Int) = this.level >= level

    override fun sendMessage(message: Component) {
        if (player != null) player.sendMessage(message) else println(PlainTextComponentSerializer.plainText().serialize(message))
    }
}

object class_2170 {
    @JvmStatic fun method_9247(name: String) = LiteralArgumentBuilder<class_2168>(name)
    @JvmStatic fun <T> method_9244(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<class_2168, T>(name, type)

    enum class class_5364 { ALL, DEDICATED, INTEGRATED }
}

/** EntityArgumentType for players: a name, @a, @p or @s. */
class class_2186 private constructor() : ArgumentType<String> {
    override fun parse(reader: com.mojang.brigadier.StringReader) = reader.readUnquotedString()

    companion object {
        @JvmStatic fun method_9308() = class_2186()

        @JvmStatic fun method_9312(context: CommandContext<class_2168>, name: String): Collection<class_3222> {
            val source = context.source
            val players = source.method_9211().method_3760().method_14571()
            // Only @a, @s, @p and exact names resolve here, with @p taking the source's own player
            // or else the first listed; Minecraft checks the selector when parsing the argument,
            // picks @p by distance and also takes @r, bracketed selector arguments and UUIDs.
            val found = when (val selector = context.getArgument(name, String::class.java)) {
                "@a" -> players.toList()
                "@s" -> listOfNotNull(source.method_44023())
                "@p" -> listOfNotNull(source.method_44023() ?: players.firstOrNull())
                else -> players.filter { it.name == selector }
            }
            if (found.isEmpty()) throw CommandSyntaxException("No player was found")
            return found
        }
    }
}
