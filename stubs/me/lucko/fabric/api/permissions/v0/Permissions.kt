// Stand-in for the fabric-permissions-api (not served here): with no permissions mod present it falls back
// to the source's permission level.
package me.lucko.fabric.api.permissions.v0

import net.minecraft.class_2168
import java.util.function.Predicate

object Permissions {
    @JvmStatic fun require(permission: String, defaultRequiredLevel: Int) = Predicate<class_2168> { it.method_9259(defaultRequiredLevel) }
}
