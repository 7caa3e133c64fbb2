/*
 * Wraps one string. Its codec reads and writes that bare string, so values round-trip unchanged.
 */
package aster.amo.flourish.component

import com.mojang.serialization.Codec

data class ShowdownItem(
    val showdownItem: String
) {
    companion object {
        val CODEC: Codec<ShowdownItem> = Codec.STRING.xmap({ ShowdownItem(it) }, { it.showdownItem })
    }
}
