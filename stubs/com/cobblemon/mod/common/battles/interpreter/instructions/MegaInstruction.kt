// Stand-in for Cobblemon's MegaInstruction (not served here): its own handling shows the message to the battle.
package com.cobblemon.mod.common.battles.interpreter.instructions

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage
import com.cobblemon.mod.common.api.battles.model.PokemonBattle

class MegaInstruction(private val message: BattleMessage) {
    fun invoke(battle: PokemonBattle) {
        battle.log += message.rawMessage
    }
}
