/*
 * Checks item behaviour on Pokémon. It covers the held-item showdown id, form items that apply
 * aspects while held, transformation items that toggle a form on use, and combination items that
 * store one Pokémon and fuse it into another. Items come from /flourish give, and uses go through
 * the UseEntityCallback invoker, both via FlourishTest.
 */
package aster.amo.flourish

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.utils.withShowdownItem
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket
import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager
import net.minecraft.class_1269
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemHandlerTest : FlourishTest() {
    @Test
    fun `the held item remap gives a stack's showdown item and nothing for a plain stack`() {
        // The showdown id comes from the stack's SHOWDOWN_ITEM; a plain paper stack has none and
        // yields null.
        assertEquals("charizarditex", CobblemonHeldItemManager.showdownId(stack("paper").withShowdownItem("charizarditex")))
        assertNull(CobblemonHeldItemManager.showdownId(stack("paper")))
    }

    @Test
    fun `a held form item applies its aspects and particle, and taking it back applies its defaults`() {
        val player = TestServer.player()
        val watcher = TestServer.player()
        val zacian = pokemon("zacian")
        val entity = sendOut(zacian, player)
        // Holding the rusted sword adds crowned and sends the crowned particle for the entity,
        // seen here by a second player who is not involved.
        zacian.swapHeldItem(give(player, "rustedsword"))
        assertTrue("crowned" in zacian.aspects)
        val particle = SpawnSnowstormEntityParticlePacket(class_2960.method_60654("cobblemon:crowned"), entity.method_5628(), listOf("root"))
        assertEquals(listOf(particle), watcher.field_13987.packets)

        zacian.swapHeldItem(stack("paper"))
        assertFalse("crowned" in zacian.aspects)
        // Taking the sword back removes crowned without sending a second particle.
        assertEquals(1, watcher.field_13987.packets.size)
    }

    @Test
    fun `a simple transformation item toggles the form, blocking the one use after each change`() {
        val player = TestServer.player()
        give(player, "revealglass")
        val tornadus = pokemon("tornadus")
        val entity = sendOut(tornadus, player)
        // Four uses in a row: the first sets therian, the second is blocked, the third clears it
        // and the fourth is blocked again.
        use(player, entity)
        assertTrue("therian" in tornadus.aspects)
        use(player, entity)
        assertTrue("therian" in tornadus.aspects)
        use(player, entity)
        assertFalse("therian" in tornadus.aspects)
        use(player, entity)
        assertFalse("therian" in tornadus.aspects)
        val stranger = TestServer.player()
        give(stranger, "revealglass")
        // A player who does not own the Pokémon cannot change it, even with the item.
        use(stranger, entity)
        assertFalse("therian" in tornadus.aspects)
    }

    @Test
    fun `a combination item stores a Pokemon, fuses it into another and splits them again`() {
        val player = TestServer.player()
        val splicers = give(player, "dnasplicers")
        val party = Cobblemon.storage.getParty(player)
        val reshiram = pokemon("reshiram")
        val kyurem = pokemon("kyurem")
        party.add(kyurem)
        party.add(reshiram)
        val reshiramEntity = sendOut(reshiram, player)
        val kyuremEntity = sendOut(kyurem, player)

        // Kyurem is at party index 0 and Reshiram at index 1. Using the splicers on Reshiram
        // returns field_5812, removes its entity, empties index 1 and stores that same Pokemon
        // object on the item.
        assertEquals(class_1269.field_5812, use(player, reshiramEntity))
        assertTrue(reshiramEntity.method_31481())
        assertNull(party.get(1))
        assertSame(reshiram, splicers.method_57824(ComponentRegistry.POKEMON_STORAGE)!!.pokemon)

        // The first use on Kyurem right after storing returns field_5811 and does not fuse, the
        // same one-use block seen with the reveal glass.
        assertEquals(class_1269.field_5811, use(player, kyuremEntity))
        assertFalse("white" in kyurem.aspects)
        // The next use fuses: Kyurem gains white, the nickname becomes White Kyurem and the
        // storage component leaves the item; the use after that is blocked.
        use(player, kyuremEntity)
        assertTrue("white" in kyurem.aspects)
        assertEquals("White Kyurem", kyurem.nickname!!.string)
        assertFalse(splicers.method_57826(ComponentRegistry.POKEMON_STORAGE))
        use(player, kyuremEntity)
        assertTrue("white" in kyurem.aspects)

        // A later use splits them: Kyurem reverts with its own name, a Pokémon with Reshiram's
        // uuid is back at index 1, and combined_pokemon is gone from Kyurem's data.
        assertEquals(class_1269.field_5812, use(player, kyuremEntity))
        assertFalse("white" in kyurem.aspects)
        assertEquals("Kyurem", kyurem.nickname!!.string)
        assertEquals(reshiram.uuid, party.get(1)!!.uuid)
        assertFalse(kyurem.persistentData.method_10545("combined_pokemon"))
    }
}
