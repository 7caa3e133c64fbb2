/*
 * Holds shared helpers: log lines tagged with the mod name, with debug output gated on the config
 * flag, a one-player sound sender, a seconds-to-text formatter and two Gson adapters. The adapters
 * read and write registry entries as identifier strings and Codec-backed types as Codec JSON, and
 * report failed reads through printError before returning null.
 */
package aster.amo.flourish.utils

import aster.amo.flourish.Flourish
import aster.amo.flourish.config.ConfigManager

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mojang.serialization.Codec
import com.mojang.serialization.JsonOps

import java.lang.reflect.Type

import net.minecraft.class_2378
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_6880

object Utils {

    /**
     * bypassCheck forces the message out even when ConfigManager.CONFIG.debug is off; it still
     * logs at info level.
     */
    fun printDebug(message: String, bypassCheck: Boolean = false) {
        if (bypassCheck || ConfigManager.CONFIG.debug) {
            Flourish.LOGGER.info("[${Flourish.MOD_NAME}] DEBUG: $message")
        }
    }

    fun printError(message: String) {
        Flourish.LOGGER.error("[${Flourish.MOD_NAME}] ERROR: $message")
    }

    fun printInfo(message: String) {
        Flourish.LOGGER.info("[${Flourish.MOD_NAME}] $message")
    }

    /**
     * Sends one packet on this player's field_13987, so no other player receives it; it is built
     * from the player's method_23317, method_23318 and method_23321 values and the given volume
     * and pitch.
     */
    fun sendPlayerSound(player: class_3222, sound: class_3414, volume: Float, pitch: Float) {
        player.field_13987.method_14364(class_2767(
            class_6880.method_40223(sound),
            class_3419.field_15250,
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            volume,
            pitch,
            player.method_37908().method_8409().method_43055()
        ))
    }

    /**
     * Takes seconds and leaves out zero parts: 3605 gives "1h 5s" and 90061 gives "1d 1h 1m 1s";
     * zero or negative input returns "0s", so the result is never empty.
     */
    fun getFormattedTime(time: Long): String {
        if (time <= 0L) {
            return "0s"
        }

        val timeFormatted = mutableListOf<String>()

        val days = time / 86400
        val hours = (time % 86400) / 3600
        val minutes = ((time % 86400) % 3600) / 60
        val seconds = ((time % 86400) % 3600) % 60

        if (days > 0) {
            timeFormatted.add("${days}d")
        }
        if (hours > 0) {
            timeFormatted.add("${hours}h")
        }
        if (minutes > 0) {
            timeFormatted.add("${minutes}m")
        }
        if (seconds > 0) {
            timeFormatted.add("${seconds}s")
        }

        return timeFormatted.joinToString(" ")
    }

    /**
     * Gson adapter that writes an entry as its registry identifier string and reads one back by
     * looking that string up.
     */
    data class RegistrySerializer<T>(val registry: class_2378<T>) : JsonSerializer<T>, JsonDeserializer<T> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? {
            // Only JSON primitives are looked up; objects, arrays and JSON null go to the logged
            // error and a null result.
            val parsed = if (json.isJsonPrimitive) {
                registry.method_10223(class_2960.method_12829(json.asString))
            } else {
                null
            }
            if (parsed == null) {
                printError("There was an error while deserializing a Registry Type: $registry")
            }
            return parsed
        }

        override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(registry.method_10221(src).toString())
        }
    }

    data class CodecSerializer<T>(val codec: Codec<T>) : JsonSerializer<T>, JsonDeserializer<T> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
            // Any Throwable from decoding is caught, logged with the codec and turned into null,
            // so a bad value does not throw out of Gson.
            return try {
                codec.decode(JsonOps.INSTANCE, json).getOrThrow { null }.first
            } catch (e: Throwable) {
                printError("There was an error while deserializing a Codec: $codec")
                null
            }
        }

        override fun serialize(src: T?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            return try {
                // A null source and a failed encode both become JsonNull, so the output alone
                // cannot tell them apart.
                if (src != null) codec.encodeStart(JsonOps.INSTANCE, src).getOrThrow { null } else JsonNull.INSTANCE
            } catch (e: Throwable) {
                printError("There was an error while serializing a Codec: $codec")
                JsonNull.INSTANCE
            }
        }
    }

}
