// Stand-in for Fabric API's PlayerLookup (not served here): every player in the entity's server world tracks it.
package net.fabricmc.fabric.api.networking.v1

import net.minecraft.class_1297
import net.minecraft.class_3218
import net.minecraft.class_3222

object PlayerLookup {
    @JvmStatic fun tracking(entity: class_1297): Collection<class_3222> {
        val world = entity.method_37908() as class_3218
        return world.server.method_3760().method_14571().filter { it.method_37908() === world }
    }
}
