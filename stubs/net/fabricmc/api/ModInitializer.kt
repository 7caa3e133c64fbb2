// Stand-in for Fabric Loader's ModInitializer (not served here).
package net.fabricmc.api

fun interface ModInitializer {
    fun onInitialize()
}
