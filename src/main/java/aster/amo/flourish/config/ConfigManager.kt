/*
 * Loads and saves the mod's JSON config files in the config directory, using the instance's
 * pretty-printing Gson. On load, bundled defaults from the mod's assets are copied in for any
 * missing file, then each file is parsed into its type and stored in a lateinit property.
 */
package aster.amo.flourish.config

import aster.amo.flourish.Flourish
import aster.amo.flourish.Flourish.Companion.INSTANCE
import aster.amo.flourish.utils.Utils
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption

object ConfigManager {

    private val assetPackage = "assets/${Flourish.MOD_ID}"

    fun load() {
        // Copying first means a fresh config directory is parsed from the bundled defaults rather
        // than falling back to the in-code defaults.
        copyDefaults()
        CONFIG = loadFile("config.json", FlourishConfig())
        // Only this file passes create = true, so if neither a user file nor a bundled copy
        // exists, the in-code default is written to disk; the other two just return their
        // defaults.
        FORM_ITEMS_CONFIG = loadFile("form_items.json", FormItemsConfig(), true)
        SPECIES_MAPS = loadFile("species_maps.json", SpeciesMaps())
    }

    private fun copyDefaults() {
        val classLoader = Flourish::class.java.classLoader
        INSTANCE.configDir.mkdirs()
        attemptDefaultFileCopy(classLoader!!, "config.json")
        attemptDefaultFileCopy(classLoader, "form_items.json")
        attemptDefaultFileCopy(classLoader, "species_maps.json")
    }

    /**
     * Returns the parsed file, or default when the file is absent or an IOException occurs; parse
     * errors that are not IOExceptions are not caught here and reach the caller.
     */
    fun <T: Any> loadFile(filename: String, default: T, create: Boolean = false): T {
        val configFile = File(INSTANCE.configDir, filename)
        var returnData: T = default

        try {
            Files.createDirectories(INSTANCE.configDir.toPath())
            if (configFile.exists()) {
                FileReader(configFile).use { reader ->
                    val jsonReader = JsonReader(reader)
                    // The runtime class of default picks the Gson target type.
                    returnData = INSTANCE.gsonPretty.fromJson(jsonReader, default::class.java)
                }

            } else if (create) {
                Files.createFile(configFile.toPath())
                FileWriter(configFile).use { writer ->
                    writer.write(INSTANCE.gsonPretty.toJson(default))
                    writer.flush()
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return returnData
    }

    /**
     * Overwrites the file with the serialized content, printing the stack trace and returning
     * false on any exception.
     */
    fun <T> saveFile(filename: String, content: T): Boolean {
        val file = File(INSTANCE.configDir, filename)

        try {
            FileWriter(file).use { writer ->
                writer.write(INSTANCE.gsonPretty.toJson(content))
                writer.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    private fun attemptDefaultFileCopy(classLoader: ClassLoader, fileName: String) {
        val file = INSTANCE.configDir.resolve(fileName)
        // An existing file is never replaced, so user edits survive restarts.
        if (!file.exists()) {
            try {
                val stream = classLoader.getResourceAsStream("$assetPackage/$fileName")
                    ?: throw NullPointerException("File not found $fileName")
                stream.use { Files.copy(it, file.toPath(), StandardCopyOption.REPLACE_EXISTING) }
            } catch (e: Exception) {
                Utils.printError("Failed to copy the default file '$fileName': $e")
            }
        }
    }

    private fun attemptDefaultDirectoryCopy(classLoader: ClassLoader, directoryName: String) {
        val directory = INSTANCE.configDir.resolve(directoryName)
        if (!directory.exists()) {
            // The directory is created before copying, so after a failed copy it still exists and
            // later calls skip the copy.
            directory.mkdirs()
            try {
                val sourcePathUrl = classLoader.getResource("$assetPackage/$directoryName")
                    ?: throw NullPointerException("Directory not found $directoryName")
                val sourcePath: Path = Paths.get(sourcePathUrl.toURI())
                Files.walk(sourcePath).use { paths ->
                    paths.filter { path: Path -> Files.isRegularFile(path) }
                        .forEach { sourceFile: Path ->
                            val destinationFile: File = directory.resolve(sourcePath.relativize(sourceFile).toString())
                            Files.copy(
                                sourceFile,
                                destinationFile.toPath(),
                                StandardCopyOption.REPLACE_EXISTING
                            )
                        }
                }
            } catch (e: Exception) {
                Utils.printError("Failed to copy the default directory '$directoryName': ${e.message}")
            }
        }
    }

    /**
     * Reading these before load() throws UninitializedPropertyAccessException.
     */
    lateinit var CONFIG: FlourishConfig
    lateinit var FORM_ITEMS_CONFIG: FormItemsConfig
    lateinit var SPECIES_MAPS: SpeciesMaps


}
