/*
 * Exercises MegaHandler by running the mega instruction behind MegaInstructionMixin's handler,
 * with the mixin invoked by reflection. Each test instance gets a fresh player, Charizard and a
 * one-actor battle. The companion subscribes once to MEGA_STONE_CHECK so that a test can supply a
 * stone through suppliedStone. Battle-end events are posted directly to check reverting.
 */
package aster.amo.flourish

import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.FlourishConfig.EquipType
import aster.amo.flourish.event.FlourishEvents
import aster.amo.flourish.mixin.MegaInstructionMixin
import aster.amo.flourish.utils.withShowdownItem
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.api.battles.model.actor.BattlePokemon
import com.cobblemon.mod.common.api.battles.model.actor.PlayerBattleActor
import com.cobblemon.mod.common.api.events.BattleFledEvent
import com.cobblemon.mod.common.api.events.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.battles.interpreter.instructions.MegaInstruction
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1799
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

class MegaTest : FlourishTest() {
    companion object {
        /**
         * Shared by every test; a test that sets it must put it back to null, as the finally block
         * below does, or later tests would get a stone without a keystone.
         */
        var suppliedStone: class_1799? = null

        init {
            // Subscribed in the companion init, so the handler is registered once for the class,
            // not once per test instance.
            FlourishEvents.MEGA_STONE_CHECK.subscribe { it.megaStone = suppliedStone }
        }
    }

    private val player = TestServer.player()
    private val charizard = pokemon("charizard")
    /**
     * Actor id p1 must prefix the p1a argument of the message, because battlePokemon finds the
     * actor by that prefix and then the Pokémon by the uuid after ": ".
     */
    private val battle = PokemonBattle(listOf(PlayerBattleActor("p1", player, listOf(BattlePokemon(charizard)))))

    /** Runs MegaInstruction.invoke with the mixin's HEAD injection, as Mixin would; true when it was not canceled. */
    private fun megaEvolve(pokemon: Pokemon = charizard, battle: PokemonBattle = this.battle): Boolean {
        // After the -mega token, argument 0 is "p1a: <uuid>", which the handler resolves to the
        // battle Pokémon.
        val message = BattleMessage("|-mega|p1a: ${pokemon.uuid}|Charizard|Charizardite X")
        val mixin = MegaInstructionMixin()
        // The handler reads the message from the mixin's own field, so it is set before the
        // handler runs.
        MegaInstructionMixin::class.java.getDeclaredField("message").apply { isAccessible = true }.set(mixin, message)
        // The second argument makes the callback cancelable, so the handler's cancel can take
        // effect.
        val ci = CallbackInfo("invoke", true)
        MegaInstructionMixin::class.java.getDeclaredMethod("onMegaInstruction", PokemonBattle::class.java, CallbackInfo::class.java)
            .apply { isAccessible = true }.invoke(mixin, battle, ci)
        // The instruction runs only when not canceled, as it would after a cancel at the head of
        // invoke.
        if (!ci.isCancelled) MegaInstruction(message).invoke(battle)
        return !ci.isCancelled && "mega" in pokemon.aspects
    }

    private fun keystone() = stack("emerald").withShowdownItem("mega_keystone")

    @Test
    fun `a keystone lets the Pokemon mega evolve and the battle's end reverts it`() {
        player.method_31548().method_7394(keystone())
        assertTrue(megaEvolve())
        // One log entry shows the instruction itself ran.
        assertEquals(1, battle.log.size)
        CobblemonEvents.BATTLE_VICTORY.post(BattleVictoryEvent(battle))
        assertFalse("mega" in charizard.aspects)
    }

    @Test
    fun `without a keystone the mega evolution is canceled unless a stone check supplies one`() {
        // A fresh player holds no keystone and nothing is supplied, so the check cancels and the
        // log stays empty.
        assertFalse(megaEvolve())
        assertTrue(battle.log.isEmpty())
        suppliedStone = keystone()
        try {
            assertTrue(megaEvolve())
        } finally {
            suppliedStone = null
        }
    }

    @Test
    fun `a Pokemon of an actor that is not a player is left alone`() {
        val wild = pokemon("charizard")
        // A plain BattleActor is not a PlayerBattleActor, so the handler returns at once and never
        // sets mega.
        assertFalse(megaEvolve(wild, PokemonBattle(listOf(BattleActor("p1", listOf(BattlePokemon(wild)))))))
    }

    @Test
    fun `equip_type decides where the keystone counts`() {
        val inventory = player.method_31548()
        // Main slot 20 is outside the 9 hotbar slots, so only ALL finds it.
        inventory.field_7547[20] = keystone()
        ConfigManager.CONFIG.equipType = EquipType.HOTBAR
        assertFalse(megaEvolve())
        ConfigManager.CONFIG.equipType = EquipType.ALL
        assertTrue(megaEvolve())

        inventory.field_7547[20] = class_1799.empty()
        // Slot 8 is the last hotbar slot, so HOTBAR finds it, but OFFHAND does not.
        inventory.field_7547[8] = keystone()
        ConfigManager.CONFIG.equipType = EquipType.HOTBAR
        assertTrue(megaEvolve())
        ConfigManager.CONFIG.equipType = EquipType.OFFHAND
        assertFalse(megaEvolve())
        // field_7544 is the offhand list; index 0 is its one slot.
        inventory.field_7544[0] = keystone()
        assertTrue(megaEvolve())
    }

    @Test
    fun `keystone_uses limits how often a keystone works`() {
        // With one use, the first mega evolution raises the stack's count to 1 and the second
        // attempt is canceled.
        ConfigManager.CONFIG.keystoneUses = 1
        player.method_31548().method_7394(keystone())
        assertTrue(megaEvolve())
        CobblemonEvents.BATTLE_FLED.post(BattleFledEvent(battle))
        assertFalse(megaEvolve())
    }

    @Test
    fun `a Pokemon forced with forcemega keeps its mega form after the battle`() {
        Cobblemon.storage.getParty(player).add(charizard)
        // forcemega sets forcedMega, which revertMegas skips, so the victory leaves the mega form.
        run(player, "/flourish forcemega 1 true")
        CobblemonEvents.BATTLE_VICTORY.post(BattleVictoryEvent(battle))
        assertTrue("mega" in charizard.aspects)
    }
}
