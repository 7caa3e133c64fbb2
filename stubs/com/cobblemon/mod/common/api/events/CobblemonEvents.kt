// Stand-in for Cobblemon's events (not served here): the held item and battle end events the mod uses.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.reactive.EventObservable
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1799

object CobblemonEvents {
    @JvmField val HELD_ITEM_POST = EventObservable<HeldItemEvent.Post>()
    @JvmField val BATTLE_VICTORY = EventObservable<BattleVictoryEvent>()
    @JvmField val BATTLE_FLED = EventObservable<BattleFledEvent>()
}

open class Cancelable {
    var isCanceled = false
        private set

    fun cancel() { isCanceled = true }
}

class HeldItemEvent {
    class Post(val pokemon: Pokemon, val received: class_1799, val returned: class_1799)
}

class BattleVictoryEvent(val battle: PokemonBattle)
class BattleFledEvent(val battle: PokemonBattle)
