/*
 * Builds the /flourish command tree. Each alias becomes a root literal guarded by the
 * flourish.command.base permission, which falls back to operator level 2, and the reload, give,
 * debug and forcemega nodes are attached beneath every root.
 */
package aster.amo.flourish.commands

import aster.amo.flourish.Flourish
import aster.amo.flourish.commands.subcommands.DebugCommand
import aster.amo.flourish.commands.subcommands.ForceMegaCommand
import aster.amo.flourish.commands.subcommands.GiveCommand
import aster.amo.flourish.commands.subcommands.ReloadCommand
import com.mojang.brigadier.CommandDispatcher
import me.lucko.fabric.api.permissions.v0.Permissions
import net.minecraft.class_2168
import net.minecraft.class_2170

class BaseCommand {

    private val aliases = listOf(
        "flourish"
    )

    fun register(
        dispatcher: CommandDispatcher<class_2168>
    ) {
        val commands = aliases.map { alias ->
            class_2170.method_9247(alias)
                .requires(Permissions.require("${Flourish.MOD_ID}.command.base", 2))
                .build()
        }

        // Each subcommand is built once, and the same node instances are added under every alias,
        // so adding an alias adds no new builds.
        val subCommands = listOf(
            ReloadCommand().build(),
            GiveCommand().build(),
            DebugCommand().build(),
            ForceMegaCommand().build()
        )

        commands.forEach { command ->
            subCommands.forEach { subCommand ->
                command.addChild(subCommand)
            }

            dispatcher.root.addChild(command)
        }
    }
}
