// Stand-in for DataFixerUpper's Pair (not served here).
package com.mojang.datafixers.util

data class Pair<F, S>(val first: F, val second: S)
