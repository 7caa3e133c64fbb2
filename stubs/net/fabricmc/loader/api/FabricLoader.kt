// Stand-in for Fabric Loader (not served here): the config directory is config/ under the game directory.
package net.fabricmc.loader.api

import java.io.File

class FabricLoader private constructor() {
    /** The game directory: the working directory, unless a test points it elsewhere. */
    var gameDirectory = File(System.getProperty("user.dir"))
    val configDirectory: File get() = File(gameDirectory, "config")

    companion object {
        private val INSTANCE = FabricLoader()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
