// Stand-in for Brigadier's node builders (not served here).
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.tree.ArgumentCommandNode
import com.mojang.brigadier.tree.CommandNode
import com.mojang.brigadier.tree.LiteralCommandNode
import java.util.function.Predicate

@Suppress("UNCHECKED_CAST")
abstract class ArgumentBuilder<S, B : ArgumentBuilder<S, B>> {
    protected val children = mutableListOf<CommandNode<S>>()
    protected var command: Command<S>? = null
    protected var requirement = Predicate<S> { true }

    /**
     * Unlike Brigadier, this builder has no redirect or fork, so then never throws for a
     * redirected builder.
     */
    fun then(argument: ArgumentBuilder<S, *>): B = apply { children += argument.build() } as B
    fun executes(command: Command<S>): B = apply { this.command = command } as B
    fun requires(requirement: Predicate<S>): B = apply { this.requirement = requirement } as B

    abstract fun build(): CommandNode<S>
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun build() = LiteralCommandNode(literal, requirement, command).also { children.forEach(it::addChild) }
}

class RequiredArgumentBuilder<S, T>(private val name: String, private val type: ArgumentType<T>) : ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    private var suggestionsProvider: SuggestionProvider<S>? = null

    fun suggests(provider: SuggestionProvider<S>) = apply { suggestionsProvider = provider }

    override fun build() = ArgumentCommandNode(name, type, requirement, command, suggestionsProvider).also { children.forEach(it::addChild) }
}
