// Stand-in for Cobblemon's String.asResource (not served here): "namespace:path", or a path in cobblemon's namespace.
package com.cobblemon.mod.common.util

import net.minecraft.class_2960

fun String.asResource(): class_2960 = if (':' in this) class_2960.method_60654(this) else class_2960.method_60655("cobblemon", this)
