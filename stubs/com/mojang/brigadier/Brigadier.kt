// Stand-in for Mojang's Brigadier (not served here): a dispatcher that runs a typed command line,
// checking each node's requirement, and lists the completions of a partial one.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import com.mojang.brigadier.tree.CommandNode
import com.mojang.brigadier.tree.RootCommandNode

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    val root = RootCommandNode<S>()

    fun execute(input: String, source: S): Int {
        val arguments = HashMap<String, Any?>()
        val node = walk(root, StringReader(input), source, arguments) { it.command != null }
            ?: throw CommandSyntaxException("Unknown or incomplete command: $input")
        return node.command!!.run(CommandContext(source, arguments))
    }

    /** The completions of the last word of input, from the node that the words before it reach. */
    fun getCompletionSuggestions(input: String, source: S): List<String> {
        val start = input.lastIndexOf(' ') + 1
        val arguments = HashMap<String, Any?>()
        val node = walk(root, StringReader(input.substring(0, start).trimEnd()), source, arguments) { true } ?: return emptyList()
        val context = CommandContext(source, arguments)
        return node.children.filter { it.requirement.test(source) }.flatMap { it.listSuggestions(context, SuggestionsBuilder(input, start)).get().list }
    }

    /** Depth first, children in the order they were added: the node at which the input ends and accept holds. */
    private fun walk(node: CommandNode<S>, reader: StringReader, source: S, arguments: MutableMap<String, Any?>, accept: (CommandNode<S>) -> Boolean): CommandNode<S>? {
        if (!reader.canRead()) return node.takeIf(accept)
        if (node !== root) {
            if (reader.peek() != ' ') return null
            reader.skip()
        }
        val start = reader.cursor
        for (child in node.children) {
            reader.cursor = start
            if (child.requirement.test(source) && child.parse(reader, arguments)) {
                walk(child, reader, source, arguments, accept)?.let { return it }
            }
        }
        return null
    }
}

class StringReader(val string: String) {
    var cursor = 0

    fun canRead() = cursor < string.length
    fun peek() = string[cursor]
    fun skip() { cursor++ }

    fun readUnquotedString(): String {
        val start = cursor
        while (canRead() && peek() != ' ') skip()
        return string.substring(start, cursor)
    }

    fun readString(): String {
        if (!canRead() || peek() != '"') return readUnquotedString()
        val end = string.indexOf('"', cursor + 1)
        if (end < 0) throw CommandSyntaxException("Unclosed quoted string")
        return string.substring(cursor + 1, end).also { cursor = end + 1 }
    }

    fun readInt() = readUnquotedString().let { it.toIntOrNull() ?: throw CommandSyntaxException("Invalid integer '$it'") }

    fun readBoolean() = when (val word = readUnquotedString()) {
        "true" -> true
        "false" -> false
        else -> throw CommandSyntaxException("Invalid boolean '$word'")
    }
}
