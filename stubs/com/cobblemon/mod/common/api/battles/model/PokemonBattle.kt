// Stand-in for Cobblemon's PokemonBattle (not served here).
package com.cobblemon.mod.common.api.battles.model

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor

class PokemonBattle(val actors: List<BattleActor>) {
    /** What the battle has shown its players. */
    val log = mutableListOf<String>()
}
