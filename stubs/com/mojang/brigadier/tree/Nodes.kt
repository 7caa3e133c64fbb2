// Stand-in for Brigadier's command tree (not served here).
package com.mojang.brigadier.tree

import com.mojang.brigadier.Command
import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.suggestion.Suggestions
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import java.util.concurrent.CompletableFuture
import java.util.function.Predicate

abstract class CommandNode<S>(val name: String, val requirement: Predicate<S>, val command: Command<S>?) {
    private val childNodes = LinkedHashMap<String, CommandNode<S>>()
    /**
     * Insertion order only; Brigadier tries a literal matching the next word ahead of any argument
     * child.
     */
    val children: Collection<CommandNode<S>> get() = childNodes.values

    /**
     * A second child of the same name replaces the first, where Brigadier keeps the first node,
     * adds the new node's children to it and takes the newer command if there is one.
     */
    fun addChild(node: CommandNode<S>) { childNodes[node.name] = node }

    /** Reads this node's word at the reader's cursor into arguments; false when it does not match. */
    abstract fun parse(reader: StringReader, arguments: MutableMap<String, Any?>): Boolean
    abstract fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder): CompletableFuture<Suggestions>
}

class RootCommandNode<S> : CommandNode<S>("", Predicate { true }, null) {
    override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) = true
    override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) = builder.buildFuture()
}

class LiteralCommandNode<S>(literal: String, requirement: Predicate<S>, command: Command<S>?) : CommandNode<S>(literal, requirement, command) {
    override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) = reader.readUnquotedString() == name

    override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) =
        builder.apply { if (name.startsWith(remaining)) suggest(name) }.buildFuture()
}

class ArgumentCommandNode<S, T>(
    name: String, private val type: ArgumentType<T>, requirement: Predicate<S>, command: Command<S>?,
    private val customSuggestions: SuggestionProvider<S>?
) : CommandNode<S>(name, requirement, command) {
    override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) = try {
        arguments[name] = type.parse(reader)
        true
    } catch (e: CommandSyntaxException) {
        false
    }

    override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) =
        customSuggestions?.getSuggestions(context, builder) ?: builder.buildFuture()
}
