// Stand-in for Brigadier's argument types (not served here).
package com.mojang.brigadier.arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

fun interface ArgumentType<T> {
    fun parse(reader: StringReader): T
}

class IntegerArgumentType private constructor(private val min: Int, private val max: Int) : ArgumentType<Int> {
    override fun parse(reader: StringReader) = reader.readInt().also {
        if (it < min || it > max) throw CommandSyntaxException("Integer must be between $min and $max, found $it")
    }

    companion object {
        @JvmStatic fun integer(min: Int, max: Int) = IntegerArgumentType(min, max)
        @JvmStatic fun getInteger(context: CommandContext<*>, name: String) = context.getArgument(name, Int::class.java)
    }
}

/**
 * Brigadier's bool type suggests true and false; this one cannot, as ArgumentType here has no
 * listSuggestions, so completions come only from a builder's provider.
 */
class BoolArgumentType private constructor() : ArgumentType<Boolean> {
    override fun parse(reader: StringReader) = reader.readBoolean()

    companion object {
        @JvmStatic fun bool() = BoolArgumentType()
        @JvmStatic fun getBool(context: CommandContext<*>, name: String) = context.getArgument(name, Boolean::class.java)
    }
}

class StringArgumentType private constructor() : ArgumentType<String> {
    override fun parse(reader: StringReader) = reader.readString()

    companion object {
        @JvmStatic fun string() = StringArgumentType()
        @JvmStatic fun getString(context: CommandContext<*>, name: String) = context.getArgument(name, String::class.java)
    }
}
