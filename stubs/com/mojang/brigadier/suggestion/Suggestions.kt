// Stand-in for Brigadier's suggestions (not served here): completions as plain strings.
package com.mojang.brigadier.suggestion

import com.mojang.brigadier.context.CommandContext
import java.util.concurrent.CompletableFuture

class Suggestions(val list: List<String>)

class SuggestionsBuilder(val input: String, val start: Int) {
    private val result = mutableListOf<String>()
    val remaining: String get() = input.substring(start)

    fun suggest(text: String) = apply { if (text != remaining) result += text }
    /**
     * Brigadier drops duplicates and sorts here; this keeps suggestion order and repeats.
     */
    fun buildFuture(): CompletableFuture<Suggestions> = CompletableFuture.completedFuture(Suggestions(result.toList()))
}

fun interface SuggestionProvider<S> {
    fun getSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder): CompletableFuture<Suggestions>
}
