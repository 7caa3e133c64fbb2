// Stand-in for Cobblemon's held item manager (not served here): the showdown id a battle gives a held stack.
package com.cobblemon.mod.common.pokemon.helditem

import net.minecraft.class_1799

object CobblemonHeldItemManager {
    private val stackRemaps = mutableListOf<(class_1799) -> String?>()

    fun registerStackRemap(remap: (class_1799) -> String?) { stackRemaps += remap }

    /** The first id a remap gives the stack, as a battle looks it up. */
    fun showdownId(stack: class_1799): String? = stackRemaps.firstNotNullOfOrNull { it(stack) }
}
