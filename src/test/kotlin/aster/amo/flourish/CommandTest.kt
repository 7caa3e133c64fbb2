/*
 * Drives each /flourish subcommand through the shared server and checks the effects: ConfigManager
 * state, item components, party Pokémon and chat messages. run returns the command result: 1 on
 * success, 0 when refused or failing. FlourishTest restores the shipped config before every test,
 * so changes made here, such as adding zring, do not carry into other tests.
 */
package aster.amo.flourish

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.component.FormItem
import aster.amo.flourish.component.ShowdownItem
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.FlourishConfig
import aster.amo.flourish.config.SpeciesMaps
import com.cobblemon.mod.common.Cobblemon
import net.minecraft.class_2168
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CommandTest : FlourishTest() {
    @Test
    fun `start copies and loads the default config files and registers the components`() {
        // After the reset, the config folder holds exactly these three default files.
        assertEquals(setOf("config.json", "form_items.json", "species_maps.json"), TestServer.configDir.list()!!.toSet())
        assertEquals("minecraft:emerald", ConfigManager.CONFIG.megaStone.itemId)
        assertEquals(listOf("crowned=true"), ConfigManager.FORM_ITEMS_CONFIG.items["rustedsword"]!!.aspects)
        assertTrue(ConfigManager.SPECIES_MAPS.maps["therian"] is SpeciesMaps.SimpleTransformationList)
        assertTrue(ConfigManager.SPECIES_MAPS.maps["kyurem_fusion"] is SpeciesMaps.CombinationTransformationList)
        val components = class_7923.field_49658
        assertEquals(ComponentRegistry.SHOWDOWN_ITEM, components.method_10223(class_2960.method_60654("flourish:showdown_item")))
        assertEquals(ComponentRegistry.FORM_ITEM, components.method_10223(class_2960.method_60654("flourish:form_item")))
        assertEquals(ComponentRegistry.POKEMON_STORAGE, components.method_10223(class_2960.method_60654("flourish:pokemon_storage")))
    }

    @Test
    fun `reload picks up an edited config file`() {
        val player = TestServer.player()
        val file = File(TestServer.configDir, "config.json")
        // Relies on the default config.json containing this exact spacing; otherwise the replace
        // does nothing and the check for 3 fails.
        file.writeText(file.readText().replace("\"keystone_uses\": -1", "\"keystone_uses\": 3"))
        assertEquals(1, run(player, "/flourish reload"))
        assertEquals(3, ConfigManager.CONFIG.keystoneUses)
        assertEquals(listOf("Reloaded Flourish!"), player.messages)
    }

    @Test
    fun `commands are refused below permission level 2`() {
        val player = TestServer.player(permissionLevel = 1)
        // At level 1 the node's requirement fails, so the dispatcher treats the command as unknown
        // and the flag stays false.
        assertEquals(0, run(player, "/flourish debug"))
        assertFalse(ConfigManager.CONFIG.debug)
        assertTrue(player.messages.single().startsWith("Unknown or incomplete command"))
    }

    @Test
    fun `give hands out the keystone, config items and form items with their components`() {
        val player = TestServer.player()
        val keystone = give(player, "mega_keystone")
        // The keystone's item, name, lore and model data come from the default CONFIG.megaStone
        // entry, whose item is minecraft:emerald.
        assertEquals(class_7923.field_41178.method_10223(class_2960.method_60654("emerald")), keystone.item)
        assertEquals("Keystone", keystone.method_57824(class_9334.field_49631)!!.string)
        assertEquals("Hold it to mega evolve in battle.", keystone.method_57824(class_9334.field_49632)!!.comp_2400.single().string)
        assertEquals(1, keystone.method_57824(class_9334.field_49637)!!.comp_2382)
        assertEquals(ShowdownItem("mega_keystone"), keystone.method_57824(ComponentRegistry.SHOWDOWN_ITEM))
        assertFalse(keystone.method_57826(ComponentRegistry.FORM_ITEM))
        assertEquals(listOf("Gave 1 players [Keystone]!"), player.messages)

        // give reads main slot 0, so every further give uses a fresh player with an empty
        // inventory.
        val other = TestServer.player()
        // An item added to CONFIG.items at runtime is given without a reload, with its key as the
        // showdown item id.
        ConfigManager.CONFIG.items["zring"] = FlourishConfig.FlourishItem("minecraft:paper", "Z-Ring")
        assertEquals(ShowdownItem("zring"), give(other, "zring").method_57824(ComponentRegistry.SHOWDOWN_ITEM))

        val splicers = give(TestServer.player(), "dnasplicers")
        assertEquals("DNA Splicers", splicers.method_57824(class_9334.field_49631)!!.string)
        // A form item carries FORM_ITEM with the key of the species map it uses.
        assertEquals(FormItem("kyurem_fusion"), splicers.method_57824(ComponentRegistry.FORM_ITEM))

        val source = class_2168(server, player, 4)
        val suggestions = server.dispatcher.getCompletionSuggestions("flourish give ${player.name} ", source)
        // Completion lists config items and form items together, including zring added above.
        assertEquals(setOf("zring", "mega_keystone", "charizarditex", "rustedsword", "revealglass", "dnasplicers"), suggestions.toSet())
    }

    @Test
    fun `give hands an unknown item to nobody and fails for an unknown player`() {
        val player = TestServer.player()
        // An unknown item leaves slot 0 empty and sends the sender no message.
        assertTrue(give(player, "nothing").isEmpty)
        assertEquals(listOf<String>(), player.messages)
        // An unknown player name fails the command with result 0.
        assertEquals(0, run(player, "/flourish give Nobody mega_keystone"))
        assertEquals("No player was found", player.messages.single())
    }

    @Test
    fun `forcemega sets the mega form on a party slot and answers for an empty one`() {
        val player = TestServer.player()
        val charizard = pokemon("charizard")
        Cobblemon.storage.getParty(player).add(charizard)
        // Command slots are 1-based: slot 1 is the Pokémon at party index 0.
        assertEquals(1, run(player, "/flourish forcemega 1 true"))
        assertTrue("mega" in charizard.aspects)
        assertTrue(charizard.persistentData.method_10577("forcedMega"))
        // Slot 2 is empty, so the command returns 0 and says so.
        assertEquals(0, run(player, "/flourish forcemega 2 true"))
        assertEquals(listOf("Set Charizard to mega=true", "No Pokemon in slot 2"), player.messages)
    }

    @Test
    fun `debug flips the flag, saves it and a reload keeps it`() {
        val player = TestServer.player()
        run(player, "/flourish debug")
        assertTrue(ConfigManager.CONFIG.debug)
        // The saved file must hold the new value, or the reload on the next line would turn debug
        // back off.
        assertTrue(File(TestServer.configDir, "config.json").readText().contains("\"debug\": true"))
        run(player, "/flourish reload")
        assertTrue(ConfigManager.CONFIG.debug)
        run(player, "/flourish debug")
        assertFalse(ConfigManager.CONFIG.debug)
        assertEquals(listOf("Flourish debug is now on!", "Reloaded Flourish!", "Flourish debug is now off!"), player.messages)
    }
}
