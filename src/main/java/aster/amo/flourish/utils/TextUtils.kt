/*
 * Turns MiniMessage markup into Adventure components, or through the Flourish adventure bridge
 * into class_2561.
 */
package aster.amo.flourish.utils

import aster.amo.flourish.Flourish

import net.kyori.adventure.text.Component
import net.minecraft.class_2561

object TextUtils {
    fun toNative(text: String): class_2561 {
        return Flourish.INSTANCE.adventure.toNative(Flourish.MINI_MESSAGE.deserialize(text))
    }

    fun toComponent(text: String): Component {
        return Flourish.MINI_MESSAGE.deserialize(text)
    }

}

/**
 * Extension shorthand so markup strings convert inline through TextUtils.toNative.
 */
fun String.parseToNative(): class_2561 {
    return TextUtils.toNative(this)
}
