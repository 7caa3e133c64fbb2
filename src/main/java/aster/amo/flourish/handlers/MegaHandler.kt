/*
 * Gates Cobblemon mega evolution for player Pokémon and undoes it when a battle ends.
 * initMegaHandler must run once to subscribe these handlers. On each mega message, the handler
 * resolves the battle Pokémon and then looks for a keystone. It searches the slots that equipType
 * allows, then asks MEGA_STONE_CHECK subscribers. It enforces a per-stack use count kept in the
 * stack's custom data, then sets mega=true. Both battle-end events share revertMegas, which clears
 * mega forms except ones flagged forcedMega.
 */
package aster.amo.flourish.handlers

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.FlourishConfig
import aster.amo.flourish.event.FlourishEvents
import aster.amo.flourish.event.MegaStoneCheckEvent
import aster.amo.flourish.utils.Utils
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.battles.model.actor.PlayerBattleActor
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_9279
import net.minecraft.class_9334

object MegaHandler {
    /**
     * Showdown item ids that count as a keystone; a stack qualifies when its SHOWDOWN_ITEM
     * component holds one of them.
     */
    private val KEYSTONE_ITEMS = setOf("mega_keystone", "mega_stone")
    private const val USES_KEY = "keystone_uses"

    fun initMegaHandler() {
        // A player's mega evolution needs a keystone where equip_type allows it, with uses left.
        FlourishEvents.MEGA_MESSAGE.subscribe { event ->
            val battlePokemon = event.message.battlePokemon(0, event.battle) ?: return@subscribe
            // Pokémon of actors that are not players skip every check and are not set to mega
            // here.
            val actor = battlePokemon.actor as? PlayerBattleActor ?: return@subscribe
            val player = actor.entity

            // The MEGA_STONE_CHECK event is posted only when the inventory holds no keystone. A
            // stone supplied by a subscriber is then counted against uses, the same as an
            // inventory stone.
            val keystone = findKeystone(player)
                ?: MegaStoneCheckEvent(player).also { FlourishEvents.MEGA_STONE_CHECK.post(it) }.megaStone
            if (keystone == null) {
                Utils.printDebug("${player.name} has no keystone, mega evolution canceled")
                event.cancel()
                return@subscribe
            }

            // -1 means unlimited uses. Any other value caps the stored count. With 1, the first
            // use reads 0 and writes 1; the next reads 1, and since 1 >= 1 it cancels.
            val maxUses = ConfigManager.CONFIG.keystoneUses
            if (maxUses != -1) {
                // The empty default plus getInt's 0 for a missing key means a fresh stack counts
                // as 0 uses.
                val data = keystone.method_57825(class_9334.field_49628, class_9279.field_49302)
                val uses = data.method_57461().method_10550(USES_KEY)
                if (uses >= maxUses) {
                    Utils.printDebug("${player.name}'s keystone has no uses left, mega evolution canceled")
                    event.cancel()
                    return@subscribe
                }
                // The count is written back as a new component on this very stack, so the limit is
                // per stack, not per player.
                keystone.method_57379(class_9334.field_49628, data.method_57451 { it.method_10569(USES_KEY, uses + 1) })
            }

            PokemonProperties.parse("mega=true").apply(battlePokemon.effectedPokemon)
        }

        CobblemonEvents.BATTLE_VICTORY.subscribe { revertMegas(it.battle) }
        CobblemonEvents.BATTLE_FLED.subscribe { revertMegas(it.battle) }
    }

    /**
     * OFFHAND checks only the offhand list. HOTBAR checks the first method_7368() main slots (9)
     * plus the offhand. ALL checks every slot that method_5439 reports. The first matching stack
     * wins, so main slot 8 counts under HOTBAR but slot 20 counts only under ALL.
     */
    private fun findKeystone(player: class_1657): class_1799? {
        val inventory = player.method_31548()
        val slots = when (ConfigManager.CONFIG.equipType) {
            FlourishConfig.EquipType.OFFHAND -> inventory.field_7544
            FlourishConfig.EquipType.HOTBAR -> inventory.field_7547.take(class_1661.method_7368()) + inventory.field_7544
            FlourishConfig.EquipType.ALL -> (0 until inventory.method_5439()).map { inventory.method_5438(it) }
        }
        return slots.firstOrNull { it.method_57824(ComponentRegistry.SHOWDOWN_ITEM)?.showdownItem in KEYSTONE_ITEMS }
    }

    // Pokémon forced with /flourish forcemega keep their mega form.
    private fun revertMegas(battle: PokemonBattle) {
        // Pokémon of every actor are checked, players or not. Those with the mega aspect and no
        // true forcedMega flag get mega=false; a missing flag reads as false.
        battle.actors.flatMap { it.pokemonList }.map { it.effectedPokemon }
            .filter { "mega" in it.aspects && !it.persistentData.method_10577("forcedMega") }
            .forEach { PokemonProperties.parse("mega=false").apply(it) }
    }
}
