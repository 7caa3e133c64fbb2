// Stand-in for Cobblemon's BattleMessage (not served here): a showdown line such as "|-mega|p1a: <uuid>|...".
package com.cobblemon.mod.common.api.battles.interpreter

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.battles.model.actor.BattlePokemon

class BattleMessage(val rawMessage: String) {
    fun argumentAt(index: Int) = rawMessage.split('|').drop(2).getOrNull(index)

    /** The battle Pokémon that the argument names: the actor's id, then the Pokémon's uuid. */
    fun battlePokemon(index: Int, battle: PokemonBattle): BattlePokemon? {
        val argument = argumentAt(index) ?: return null
        return battle.actors.find { argument.startsWith(it.showdownId) }?.pokemonList
            ?.find { it.effectedPokemon.uuid.toString() == argument.substringAfter(": ") }
    }
}
