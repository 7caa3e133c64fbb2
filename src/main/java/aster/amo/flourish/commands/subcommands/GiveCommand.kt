/*
 * Handles /flourish give <player> <item>. The item name is looked up in the combined item config,
 * and mega_keystone falls back to the mega stone entry. Each selected player receives a stack
 * built from the configured item id, with the configured name, model data and lore, and with the
 * typed item name passed to withShowdownItem. A form item config with at least one transformation
 * also adds a FORM_ITEM component. Tab completion offers the plain config keys, mega_keystone and
 * the form item keys.
 */
package aster.amo.flourish.commands.subcommands

import aster.amo.flourish.Flourish
import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.component.FormItem
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.FormItemsConfig
import aster.amo.flourish.utils.SubCommand
import aster.amo.flourish.utils.parseToNative
import aster.amo.flourish.utils.setLore
import aster.amo.flourish.utils.withModelData
import aster.amo.flourish.utils.withName
import aster.amo.flourish.utils.withShowdownItem
import com.cobblemon.mod.common.util.asResource
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.tree.LiteralCommandNode
import me.lucko.fabric.api.permissions.v0.Permissions
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2172
import net.minecraft.class_2186
import net.minecraft.class_7923

class GiveCommand : SubCommand {
    override fun build(): LiteralCommandNode<class_2168> {
        return class_2170
            .method_9247("give")
            .requires(
                Permissions.require("${Flourish.MOD_ID}.command.give", 2)
            )
            .then(
                class_2170.method_9244("player", class_2186.method_9308())
                    .then(class_2170.method_9244("item", StringArgumentType.string())
                        // suggests all configured items, the keystone and the form items
                        .suggests { _, builder ->
                            class_2172.method_9265(
                                ConfigManager.CONFIG.items.keys
                                    .toSet()
                                    .toMutableList()
                                    .apply { add("mega_keystone") }
                                    .apply {
                                        // ConfigManager is read each time suggestions are
                                        // requested, so the offered keys follow whatever the
                                        // configs currently hold.
                                        addAll(ConfigManager.FORM_ITEMS_CONFIG.items.keys.toSet())
                                    },
                                builder
                            )
                        }
                        .executes { ctx ->
                            val players = class_2186.method_9312(ctx, "player")
                            // string() accepts one unquoted word or a quoted phrase, so a key with
                            // characters outside that word form must be typed in quotes.
                            val itemStr = StringArgumentType.getString(ctx, "item")

                            players.forEach { player ->
                                val itemConfig = ConfigManager.CONFIG.getCombinedItems()[itemStr] ?: if (itemStr == "mega_keystone") {
                                    ConfigManager.CONFIG.megaStone
                                } else {
                                    // This skips only the current player. With an unknown item
                                    // name every player is skipped, no message is sent, and the
                                    // command still returns 1.
                                    return@forEach
                                }

                                // The stack is built inside the loop, so each player's stack is
                                // created separately.
                                val stack = class_7923.field_41178.method_10223(itemConfig.itemId.asResource()).method_7854()

                                val itemStack = stack
                                    .withName(itemConfig.itemName.parseToNative())
                                    .withModelData(itemConfig.customModelData)
                                    .setLore(itemConfig.itemDescription.map { it.parseToNative() })
                                    .withShowdownItem(itemStr)


                                // The is check smart-casts itemConfig so transformations can be
                                // read; other configs, and form items with an empty list, get no
                                // FORM_ITEM component.
                                if (itemConfig is FormItemsConfig.FormItem && itemConfig.transformations.isNotEmpty()) {
                                    itemStack.method_57379(
                                        ComponentRegistry.FORM_ITEM,
                                        FormItem(itemConfig.transformations)
                                    )
                                }

                                player.method_31548().method_7394(itemStack)

                                // This is sent once per player inside the loop, each time with the
                                // full count, so giving to 3 players sends three messages that
                                // each say 3 players.
                                ctx.source.sendMessage(
                                    Component.text("Gave ${players.size} players ${stack.method_7954().string}!")
                                        .color(NamedTextColor.GREEN)
                                )
                            }
                            return@executes 1
                        }
                    )
            ).build()
    }
}
