/*
 * Lets each subcommand build its own Brigadier literal node over class_2168 sources.
 */
package aster.amo.flourish.utils

import com.mojang.brigadier.tree.LiteralCommandNode

import net.minecraft.class_2168

interface SubCommand {
    fun build(): LiteralCommandNode<class_2168>
}
