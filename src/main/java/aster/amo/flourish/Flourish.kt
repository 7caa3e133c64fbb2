/*
 * Sets up the mod when the loader calls onInitialize. It stores the instance in INSTANCE, points
 * configDir at a MOD_ID folder inside the loader's config directory, loads the configuration,
 * initializes ComponentRegistry, and then registers the hooks. Those hooks capture the server and
 * its Adventure audiences when the server starts, run DelayHandler at the end of every server
 * tick, attach the BaseCommand tree, and remap held-item stacks to showdown item ids. reload only
 * runs the configuration load again.
 */
package aster.amo.flourish

import aster.amo.flourish.commands.BaseCommand
import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.handlers.FormItemHandler
import aster.amo.flourish.handlers.MegaHandler
import aster.amo.flourish.utils.ConversionHolderTypeAdapterFactory
import aster.amo.flourish.utils.DelayHandler
import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.loader.api.FabricLoader
import net.kyori.adventure.platform.fabric.FabricServerAudiences
import net.kyori.adventure.text.minimessage.MiniMessage
import net.minecraft.class_2960
import net.minecraft.server.MinecraftServer
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import java.io.File

class Flourish : ModInitializer {
    companion object {
        lateinit var INSTANCE: Flourish
        var MOD_ID = "flourish"
        var MOD_NAME = "Flourish"

        /**
         * Created once, when the companion initializes, using the MOD_ID value at that moment;
         * assigning MOD_ID later does not rename this logger.
         */
        val LOGGER: Logger = LogManager.getLogger(MOD_ID)
        val MINI_MESSAGE: MiniMessage = MiniMessage.miniMessage()


        @JvmStatic
        fun asResource(path: String): class_2960 = class_2960.method_60655(MOD_ID, path)
    }
    lateinit var configDir: File
    /**
     * Both are assigned only in the SERVER_STARTING hook. Reading adventure before then throws
     * UninitializedPropertyAccessException, and server stays null until then.
     */
    lateinit var adventure: FabricServerAudiences
    var server: MinecraftServer? = null

    var gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .registerTypeAdapterFactory(ConversionHolderTypeAdapterFactory())
        .create()

    /**
     * newBuilder starts from gson's settings, so this printer keeps the adapter factory and the
     * disabled escaping.
     */
    var gsonPretty: Gson = gson.newBuilder().setPrettyPrinting().create()

    val logger: Logger
        get() = LOGGER

    override fun onInitialize() {
        INSTANCE = this
        this.configDir = File(FabricLoader.getInstance().configDirectory, MOD_ID)
        ConfigManager.load()
        ComponentRegistry.init()
        registerEvents()
    }

    private fun registerEvents() {
        ServerLifecycleEvents.SERVER_STARTING.register { server ->
            this.adventure = FabricServerAudiences.of(server)
            this.server = server
        }

        ServerTickEvents.END_SERVER_TICK.register { DelayHandler.tick() }

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            BaseCommand().register(dispatcher)
        }

        // Maps stacks carrying a showdown item component to that showdown item id
        CobblemonHeldItemManager.registerStackRemap { itemStack ->
            if (itemStack.method_57826(ComponentRegistry.SHOWDOWN_ITEM)) {
                val item = itemStack.method_57824(ComponentRegistry.SHOWDOWN_ITEM)

                // If the component is present but reads back as null, the lambda also yields null.
                item?.showdownItem

            } else {
                null
            }
        }

        MegaHandler.initMegaHandler()
        FormItemHandler.setupHeldItemEvents()
    }

    fun reload(){
        // Only the configuration is reloaded; components, hooks and commands registered at startup
        // stay as they are.
        ConfigManager.load()
    }
}
