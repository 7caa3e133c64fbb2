/*
 * Defines a reload subcommand: once a source passes the permission check, it calls the mod
 * instance's reload and then reports success in green text.
 */
package aster.amo.flourish.commands.subcommands

import aster.amo.flourish.Flourish
import aster.amo.flourish.utils.SubCommand
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.tree.LiteralCommandNode
import me.lucko.fabric.api.permissions.v0.Permissions
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.minecraft.class_2168
import net.minecraft.class_2170

class ReloadCommand: SubCommand {
    override fun build(): LiteralCommandNode<class_2168> {
      // Permissions.require checks this permission node and falls back to operator level 2 when no
      // permission provider gives an answer.
      return class_2170.method_9247("reload")
          .requires(Permissions.require(Flourish.MOD_ID + ".command.reload", 2))
          .executes(ReloadCommand::reload)
          .build()
    }

    companion object {
        fun reload(ctx: CommandContext<class_2168>): Int {
            Flourish.INSTANCE.reload()
            ctx.source.sendMessage(Component.text("Reloaded ${Flourish.MOD_NAME}!").color(
                NamedTextColor.GREEN))
            // Returning 1 tells Brigadier the command succeeded. The message is sent only after
            // reload returns, so a thrown exception skips it.
            return 1
        }
    }
}
