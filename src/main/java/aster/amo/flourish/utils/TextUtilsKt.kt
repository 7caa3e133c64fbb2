@file:JvmName("TextUtilsKt")

package aster.amo.flourish.utils

import net.minecraft.class_2561

/**
 * Extension shorthand for TextUtils.toNative, parsing MiniMessage tags in this string.
 */
fun String.parseToNative(): class_2561 {
    return TextUtils.toNative(this)
}
