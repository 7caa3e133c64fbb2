// Stand-in for Fabric API's UseEntityCallback (not served here): the first listener that does not pass decides.
package net.fabricmc.fabric.api.event.player

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_3966

fun interface UseEntityCallback {
    fun interact(player: class_1657, world: class_1937, hand: class_1268, entity: class_1297, hitResult: class_3966?): class_1269

    companion object {
        /**
         * All listeners run here; Fabric's invoker stops at the first result other than
         * field_5811.
         */
        @JvmField val EVENT = Event<UseEntityCallback> { listeners ->
            UseEntityCallback { player, world, hand, entity, hitResult ->
                listeners.map { it.interact(player, world, hand, entity, hitResult) }.firstOrNull { it != class_1269.field_5811 } ?: class_1269.field_5811
            }
        }
    }
}
