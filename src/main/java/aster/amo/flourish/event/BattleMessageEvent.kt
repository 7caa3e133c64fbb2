/*
 * An event payload that carries a battle, the actor it concerns (which may be null) and a battle
 * message. It can be cancelled, and FlourishEvents.MEGA_MESSAGE publishes it.
 */
package aster.amo.flourish.event

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.api.events.Cancelable

data class BattleMessageEvent(
    val battle: PokemonBattle,
    val actor: BattleActor?,
    val message: BattleMessage
) : Cancelable()
