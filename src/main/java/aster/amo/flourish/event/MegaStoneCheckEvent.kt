/*
 * Pairs a player value with a megaStone value that is null by default and can be reassigned.
 */
package aster.amo.flourish.event

import com.cobblemon.mod.common.api.events.Cancelable
import net.minecraft.class_1657
import net.minecraft.class_1799

data class MegaStoneCheckEvent(
    val player: class_1657,
    var megaStone: class_1799? = null
): Cancelable()
