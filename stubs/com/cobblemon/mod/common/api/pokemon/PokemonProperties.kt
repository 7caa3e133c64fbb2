// Stand-in for Cobblemon's PokemonProperties (not served here): space-separated key=value tokens; true or
// false sets or clears the flag aspect named by the key, any other value replaces that key's aspect.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_2561

class PokemonProperties {
    var nickname: class_2561? = null
    private val values = LinkedHashMap<String, String>()

    fun apply(pokemon: Pokemon) {
        nickname?.let { pokemon.nickname = it }
        values.forEach { (key, value) ->
            when (value) {
                "true" -> pokemon.aspectKeys[key] = key
                "false" -> pokemon.aspectKeys.remove(key)
                else -> {
                    pokemon.aspectKeys.values.removeAll { it == key }
                    pokemon.aspectKeys[value] = key
                }
            }
        }
    }

    companion object {
        @JvmStatic fun parse(text: String) = PokemonProperties().apply {
            text.split(' ').filter { '=' in it }.forEach { values[it.substringBefore('=')] = it.substringAfter('=') }
        }
    }
}
