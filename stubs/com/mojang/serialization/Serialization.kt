// Stand-in for Mojang's DataFixerUpper codecs (not served here): string codecs over JSON.
package com.mojang.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.mojang.datafixers.util.Pair
import java.util.function.Function

interface DynamicOps<T> {
    fun createString(value: String): T
    fun getStringValue(input: T?): DataResult<String>
}

class JsonOps private constructor() : DynamicOps<JsonElement> {
    override fun createString(value: String): JsonElement = JsonPrimitive(value)

    override fun getStringValue(input: JsonElement?): DataResult<String> =
        if (input != null && input.isJsonPrimitive && input.asJsonPrimitive.isString) DataResult.success(input.asString) else DataResult.error("Not a string: $input")

    companion object {
        @JvmField val INSTANCE = JsonOps()
    }
}

class DataResult<R> private constructor(private val result: R?, private val error: String?) {
    fun <T> map(function: (R) -> T): DataResult<T> = if (error == null) success(function(result as R)) else error(error)

    /** The result, or the exception that the supplier makes of the error message (an IllegalStateException where it makes none). */
    fun <E : Throwable?> getOrThrow(exceptionSupplier: Function<String, E>): R {
        if (error != null) throw exceptionSupplier.apply(error) ?: IllegalStateException(error)
        @Suppress("UNCHECKED_CAST")
        return result as R
    }

    companion object {
        @JvmStatic fun <R> success(result: R) = DataResult(result, null)
        /**
         * An error here carries no partial result, unlike DataFixerUpper's, and map keeps only the
         * message.
         */
        @JvmStatic fun <R> error(message: String) = DataResult<R>(null, message)
    }
}

interface Codec<A> {
    fun <T> decode(ops: DynamicOps<T>, input: T?): DataResult<Pair<A, T?>>
    fun <T> encodeStart(ops: DynamicOps<T>, input: A): DataResult<T>

    fun <S> xmap(to: Function<in A, out S>, from: Function<in S, out A>): Codec<S> {
        val codec = this
        return object : Codec<S> {
            override fun <T> decode(ops: DynamicOps<T>, input: T?) = codec.decode(ops, input).map { Pair(to.apply(it.first), it.second) }
            override fun <T> encodeStart(ops: DynamicOps<T>, input: S) = codec.encodeStart(ops, from.apply(input))
        }
    }

    companion object {
        @JvmField val STRING: Codec<String> = object : Codec<String> {
            // The pair's second part is the input itself here; DataFixerUpper's primitive codecs
            // leave ops.empty() there as the remainder.
            override fun <T> decode(ops: DynamicOps<T>, input: T?) = ops.getStringValue(input).map { Pair(it, input) }
            override fun <T> encodeStart(ops: DynamicOps<T>, input: String) = DataResult.success(ops.createString(input))
        }
    }
}
