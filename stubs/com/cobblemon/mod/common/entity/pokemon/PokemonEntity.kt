// Stand-in for Cobblemon's PokemonEntity (not served here): a Pokémon sent out in the world by its owner.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_6025

class PokemonEntity(world: class_1937, val pokemon: Pokemon, private val owner: class_1309?) : class_1309(world), class_6025 {
    init {
        pokemon.entity = this
    }

    override fun method_35057() = owner
}
