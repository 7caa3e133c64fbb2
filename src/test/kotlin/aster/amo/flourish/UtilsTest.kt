/*
 * Covers the utility code: a Gson round trip of species maps through ConfigManager, text and time
 * formatting, sending a sound packet, tick-based delayed actions, and the registry and codec Gson
 * serializers.
 */
package aster.amo.flourish

import aster.amo.flourish.component.ShowdownItem
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.SpeciesMaps
import aster.amo.flourish.utils.DelayHandler
import aster.amo.flourish.utils.TextUtils
import aster.amo.flourish.utils.Utils
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import net.minecraft.class_1792
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class UtilsTest : FlourishTest() {
    @Test
    fun `species maps are written and read back through the adapter factory`() {
        val maps = ConfigManager.SPECIES_MAPS
        // A new simple entry is added, saved and loaded into a fresh SpeciesMaps, and the whole
        // map must come back equal.
        maps.maps["origin"] = SpeciesMaps.SimpleTransformationList(listOf("cobblemon:giratina"), "origin=true", "origin=false")
        ConfigManager.saveFile("species_maps.json", maps)
        val read = ConfigManager.loadFile("species_maps.json", SpeciesMaps())
        assertEquals(maps.maps, read.maps)
        // kyurem_fusion must keep its combination class after the round trip, not fall back to the
        // simple one.
        assertEquals(SpeciesMaps.CombinationTransformationList::class.java, read.maps["kyurem_fusion"]!!.javaClass)
    }

    @Test
    fun `text, time and sound helpers`() {
        assertEquals("Hello there", TextUtils.toNative("<red>Hello <bold>there").string)
        // 90061 seconds is 86400 + 3600 + 60 + 1, so each unit shows 1; units at zero are left
        // out, as 3600 shows, and 0 gives 0s.
        assertEquals("1d 1h 1m 1s", Utils.getFormattedTime(90061))
        assertEquals("1h", Utils.getFormattedTime(3600))
        assertEquals("0s", Utils.getFormattedTime(0))

        val player = TestServer.player().apply { x = 1.0; y = 2.0; z = 3.0 }
        val sound = class_3414(class_2960.method_60654("entity.player.levelup"))
        Utils.sendPlayerSound(player, sound, 0.5f, 1.5f)
        val packet = player.field_13987.packets.single() as class_2767
        assertEquals(sound, packet.sound.value)
        // The packet carries category field_15250, the player's position, and the given volume and
        // pitch.
        assertEquals(listOf(class_3419.field_15250, 1.0, 2.0, 3.0, 0.5f, 1.5f), listOf(packet.category, packet.x, packet.y, packet.z, packet.volume, packet.pitch))
    }

    @Test
    fun `a delayed action counts down on server ticks`() {
        val seen = mutableListOf<String>()
        // With a delay of 2, the tick callback sees 2 and then 1, and the action runs on the third
        // tick; the fourth tick adds nothing, so the action runs only once.
        DelayHandler.addDelay(2, DelayHandler.DelayedAction({ seen += "done" }, { seen += "tick $it" }))
        repeat(4) { server.tick() }
        assertEquals(listOf("tick 2", "tick 1", "done"), seen)
    }

    @Test
    fun `registry and codec serializers round trip and read bad values as null`() {
        val gson = GsonBuilder()
            .registerTypeAdapter(class_1792::class.java, Utils.RegistrySerializer(class_7923.field_41178))
            .registerTypeAdapter(ShowdownItem::class.java, Utils.CodecSerializer(ShowdownItem.CODEC))
            .create()
        val emerald = class_7923.field_41178.method_10223(class_2960.method_60654("emerald"))
        assertEquals("\"minecraft:emerald\"", gson.toJson(emerald, class_1792::class.java))
        assertEquals(emerald, gson.fromJson("\"minecraft:emerald\"", class_1792::class.java))
        // A JSON object is not a registry id, so it reads as null instead of throwing.
        assertNull(gson.fromJson("{}", class_1792::class.java))

        // The codec writes ShowdownItem as a bare string.
        assertEquals(JsonPrimitive("charizarditex"), gson.toJsonTree(ShowdownItem("charizarditex")))
        assertEquals(ShowdownItem("charizarditex"), gson.fromJson("\"charizarditex\"", ShowdownItem::class.java))
        // A number fails the codec and also reads as null.
        assertNull(gson.fromJson("5", ShowdownItem::class.java))
    }
}
