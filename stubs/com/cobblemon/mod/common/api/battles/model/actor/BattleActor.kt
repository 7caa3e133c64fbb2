// Stand-in for Cobblemon's battle actors and battle Pokémon (not served here).
package com.cobblemon.mod.common.api.battles.model.actor

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_3222

open class BattleActor(val showdownId: String, val pokemonList: List<BattlePokemon>) {
    init {
        pokemonList.forEach { it.actor = this }
    }
}

class PlayerBattleActor(showdownId: String, val entity: class_3222, pokemonList: List<BattlePokemon>) : BattleActor(showdownId, pokemonList)

class BattlePokemon(val effectedPokemon: Pokemon) {
    lateinit var actor: BattleActor
}
