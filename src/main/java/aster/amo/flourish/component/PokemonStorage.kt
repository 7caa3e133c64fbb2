/*
 * Holds one Pokemon and reuses the Pokemon codec, so its encoded form is exactly the Pokemon's
 * own.
 */
package aster.amo.flourish.component

import com.cobblemon.mod.common.pokemon.Pokemon
import com.mojang.serialization.Codec

data class PokemonStorage (val pokemon: Pokemon) {
    companion object {
        val CODEC: Codec<PokemonStorage> = Pokemon.CODEC.xmap({ PokemonStorage(it) }, { it.pokemon })
    }
}
