// Stand-in for Cobblemon's Pokemon (not served here): species, aspects, nickname, persistent data and held item.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.HeldItemEvent
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5455
import java.util.UUID

class Species(val name: String, val resourceIdentifier: class_2960)

class Pokemon(var species: Species) {
    var uuid: UUID = UUID.randomUUID()
    var nickname: class_2561? = null
    var persistentData = class_2487()
    var entity: PokemonEntity? = null
    var heldItem = class_1799.empty()

    /** Each aspect with the property key that set it. */
    val aspectKeys = LinkedHashMap<String, String>()
    val aspects: Set<String> get() = aspectKeys.keys

    /** Gives the Pokémon a stack to hold and posts HELD_ITEM_POST; returns the stack it held before. */
    fun swapHeldItem(stack: class_1799): class_1799 {
        val returned = heldItem
        heldItem = stack
        CobblemonEvents.HELD_ITEM_POST.post(HeldItemEvent.Post(this, stack, returned))
        return returned
    }

    fun saveToNBT(registryAccess: class_5455?, nbt: class_2487): class_2487 = nbt.apply {
        method_10582("UUID", uuid.toString())
        method_10582("Species", species.resourceIdentifier.toString())
        method_10582("SpeciesName", species.name)
        nickname?.let { method_10582("Nickname", it.string) }
        method_10566("Aspects", class_2487().also { aspects -> aspectKeys.forEach(aspects::method_10582) })
        method_10566("PersistentData", persistentData.method_10553())
    }

    companion object {
        @JvmStatic fun loadFromNBT(registryAccess: class_5455?, nbt: class_2487): Pokemon {
            // The species is built from the saved name and id, where Cobblemon looks the id up
            // among its registered species, so an unknown id still loads here.
            val species = Species(nbt.method_10558("SpeciesName"), class_2960.method_60654(nbt.method_10558("Species")))
            return Pokemon(species).apply {
                uuid = UUID.fromString(nbt.method_10558("UUID"))
                if (nbt.method_10545("Nickname")) nickname = class_2561.method_43470(nbt.method_10558("Nickname"))
                nbt.method_10562("Aspects").toJson().entrySet().forEach { (aspect, key) -> aspectKeys[aspect] = key.asString }
                persistentData = nbt.method_10562("PersistentData").method_10553()
            }
        }

        @JvmField val CODEC: Codec<Pokemon> = Codec.STRING.xmap(
            { loadFromNBT(null, class_2487.fromJson(JsonParser.parseString(it).asJsonObject)) },
            { it.saveToNBT(null, class_2487()).toJson().toString() }
        )
    }
}
