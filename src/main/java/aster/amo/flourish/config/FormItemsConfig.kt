/*
 * Gson-mapped config that holds form items under the "items" key, each one a
 * FlourishConfig.FlourishItem with extra aspect and transformation strings.
 */
package aster.amo.flourish.config

import aster.amo.flourish.utils.ConfigParticle

import com.google.gson.annotations.SerializedName

class FormItemsConfig(
		@SerializedName("items")
		var items: MutableMap<String, FormItem> = mutableMapOf()
) {
	/**
	 * The first five parameters only feed the FlourishItem constructor; aspects and
	 * transformations are this class's own fields.
	 */
	class FormItem(
			itemId: String = "",
			itemName: String = "",
			itemDescription: List<String> = emptyList(),
			customModelData: Int = 0,
			particleEffect: ConfigParticle = ConfigParticle("", "root"),

			@SerializedName("aspects")
			var aspects: List<String> = emptyList(),
			var transformations: String = ""
	) : FlourishConfig.FlourishItem(itemId, itemName, itemDescription, customModelData, particleEffect)
}
