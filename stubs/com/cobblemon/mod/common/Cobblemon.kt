// Stand-in for Cobblemon (not served here): party storage and packet sending.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_2596
import net.minecraft.class_3222

object Cobblemon {
    val storage = PokemonStoreManager()
}

class PokemonStoreManager {
    /**
     * Parties live only in this map while the process runs, unlike Cobblemon, which loads and
     * saves them through its storage.
     */
    private val parties = HashMap<class_3222, PartyStore>()

    fun getParty(player: class_3222) = parties.getOrPut(player) { PartyStore() }
}

/** A party of six slots. */
class PartyStore {
    private val slots = arrayOfNulls<Pokemon>(6)

    fun get(slot: Int) = slots.getOrNull(slot)

    fun add(pokemon: Pokemon): Boolean {
        val slot = slots.indexOf(null)
        if (slot >= 0) slots[slot] = pokemon
        return slot >= 0
    }

    fun remove(pokemon: Pokemon): Boolean {
        val slot = slots.indexOf(pokemon)
        if (slot >= 0) slots[slot] = null
        return slot >= 0
    }
}

object CobblemonNetwork {
    fun sendPacketToPlayers(players: Iterable<class_3222>, packet: class_2596) = players.forEach { it.field_13987.method_14364(packet) }
}
