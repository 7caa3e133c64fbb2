/*
 * Handles /flourish forcemega <slot> <true/false> for the player who runs it. The 1-based slot
 * picks a Pokémon from that player's party, the mega property is set to the given boolean, and the
 * same boolean is written under forcedMega in the Pokémon's persistentData. An empty slot gets a
 * red message and result 0, and nothing is changed. Success gets a green message and result 1. The
 * node also needs its own forcemega permission on top of the base one.
 */
package aster.amo.flourish.commands.subcommands

import aster.amo.flourish.Flourish
import aster.amo.flourish.utils.SubCommand
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.tree.LiteralCommandNode
import me.lucko.fabric.api.permissions.v0.Permissions
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.minecraft.class_2168
import net.minecraft.class_2170

class ForceMegaCommand : SubCommand {

    override fun build(): LiteralCommandNode<class_2168> {
        return class_2170
            .method_9247("forcemega")
            .requires(
                Permissions.require("${Flourish.MOD_ID}.command.forcemega", 2)
            )
            .then(
                class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                    .then(class_2170.method_9244("true/false", BoolArgumentType.bool())
                        .executes { context ->
                            val player = context.source.method_9207()
                            // The argument type limits slot to 1..6, and subtracting 1 gives the
                            // party index; slot 6 reads index 5.
                            val slot = IntegerArgumentType.getInteger(context, "slot") - 1
                            val transform = BoolArgumentType.getBool(context, "true/false")

                            val party = Cobblemon.storage.getParty(player)

                            val targetMon = party.get(slot)

                            if (targetMon == null) {
                                player.sendMessage(
                                    Component.text("No Pokemon in slot ${slot + 1}")
                                        .color(NamedTextColor.RED)
                                )
                                // Returning before the apply step leaves the party untouched; the
                                // message adds 1 back so it shows the slot as typed.
                                return@executes 0
                            }

                            // The property string is built from the boolean, so false gives
                            // mega=false. It is applied before the flag is written, so both hold
                            // the same value.
                            PokemonProperties.parse("mega=$transform").apply(targetMon)
                            targetMon.persistentData.method_10556("forcedMega", transform)

                            player.sendMessage(
                                Component.text("Set ${targetMon.species.name} to mega=$transform")
                                    .color(NamedTextColor.GREEN)
                            )

                            return@executes 1
                        }
                    )
            )
            .build()
    }
}
