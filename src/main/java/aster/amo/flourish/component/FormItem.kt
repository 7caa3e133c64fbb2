/*
 * Wraps a transformations string. Its codec encodes it as a bare string rather than an object.
 */
package aster.amo.flourish.component

import com.mojang.serialization.Codec

data class FormItem(
    val transformations: String
) {
    companion object {
        val CODEC: Codec<FormItem> = Codec.STRING.xmap({ FormItem(it) }, { it.transformations })
    }
}
