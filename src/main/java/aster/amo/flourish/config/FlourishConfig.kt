/*
 * Maps config.json onto Kotlin properties through Gson, with @SerializedName giving the JSON keys;
 * since every constructor parameter has a default, keys absent from the file keep those defaults.
 * getCombinedItems merges the named items with ConfigManager's FORM_ITEMS_CONFIG, so it needs
 * ConfigManager.load() to have run.
 */
package aster.amo.flourish.config

import aster.amo.flourish.utils.ConfigParticle
import aster.amo.flourish.utils.parseToNative
import aster.amo.flourish.utils.setLore
import aster.amo.flourish.utils.withModelData
import aster.amo.flourish.utils.withName
import com.google.gson.annotations.SerializedName
import net.minecraft.class_1799

class FlourishConfig (

    var debug: Boolean = false,

    @SerializedName("mega_keystone")
    var megaStone: FlourishItem = FlourishItem(),

    @SerializedName("tera_orb")
    var teraOrb: FlourishItem = FlourishItem(),

    @SerializedName("z_ring")
    var zRing: FlourishItem = FlourishItem(),

    @SerializedName("equip_type")
    var equipType: EquipType = EquipType.ALL,

    @SerializedName("keystone_uses")
    var keystoneUses: Int = -1,

    @SerializedName("items")
    var items: MutableMap<String,FlourishItem> = mutableMapOf()
) {
    open class FlourishItem(
        @SerializedName("item_id")
        var itemId: String = "",

        @SerializedName("item_name")
        var itemName: String = "",

        @SerializedName("item_description")
        var itemDescription: List<String> = emptyList(),

        @SerializedName("custom_model_data")
        var customModelData: Int = 0,

        @SerializedName("particle_effect")
        var particleEffect: ConfigParticle = ConfigParticle("", "root"),

        @SerializedName("default_aspect_values")
        var defaultAspectValues: List<String> = emptyList(),

        @SerializedName("aspect_override")
        var aspectOverride: String? = null
    ) {
        /**
         * Applies model data, then the parsed name, then each description line parsed as lore,
         * returning the stack the chain yields.
         */
        fun applyToStack(stack: class_1799): class_1799 {
            return stack.withModelData(customModelData).withName(itemName.parseToNative()).setLore(itemDescription.map { descriptor -> descriptor.parseToNative() })
        }
    }

    enum class EquipType {
        OFFHAND,
        HOTBAR,
        ALL
    }

    override fun toString(): String {
        return "FlourishConfig(debug=$debug)"
    }

    fun getCombinedItems(): Map<String, FlourishItem> {
        // Copies items so the merge below leaves the configured map untouched.
        val combinedItems = items.toMutableMap()

        // All three named items are added when megaStone has a non-empty itemId, whatever teraOrb
        // and zRing hold.
        if (megaStone.itemId.isNotEmpty()) {
            combinedItems["mega_stone"] = megaStone
            combinedItems["tera_orb"] = teraOrb
            combinedItems["z_ring"] = zRing
        }

        // Right-hand entries win on equal keys: if items has a and form items has z_ring, the
        // result holds a, mega_stone, tera_orb and z_ring from form items.
        return combinedItems + ConfigManager.FORM_ITEMS_CONFIG.items
    }
}
