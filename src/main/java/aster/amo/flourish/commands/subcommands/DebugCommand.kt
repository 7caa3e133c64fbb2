/*
 * Builds the Brigadier node for the debug subcommand, which needs the permission node or, failing
 * that, permission level 2. Running it inverts the debug flag on ConfigManager.CONFIG, writes the
 * whole config to disk and tells the sender the new state in green.
 */
package aster.amo.flourish.commands.subcommands

import aster.amo.flourish.Flourish
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.utils.SubCommand
import com.mojang.brigadier.tree.LiteralCommandNode
import me.lucko.fabric.api.permissions.v0.Permissions
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.minecraft.class_2168
import net.minecraft.class_2170

class DebugCommand : SubCommand {
    override fun build(): LiteralCommandNode<class_2168> {
        // Turns the config's debug flag on or off and saves config.json, so a reload keeps it.
        return class_2170.method_9247("debug")
            .requires(Permissions.require("${Flourish.MOD_ID}.command.debug", 2))
            .executes { ctx ->
                val config = ConfigManager.CONFIG
                // The in-memory flag changes first, so both the saved file and the message show
                // the new value.
                config.debug = !config.debug
                ConfigManager.saveFile("config.json", config)
                ctx.source.sendMessage(Component.text("${Flourish.MOD_NAME} debug is now ${if (config.debug) "on" else "off"}!").color(
                    NamedTextColor.GREEN))
                // 1 is the success result; a sender below the requirement never gets here, and the
                // dispatcher reports 0.
                return@executes 1
            }
            .build()
    }
}
