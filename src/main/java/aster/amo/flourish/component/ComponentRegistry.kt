/*
 * Registers three data component types, each serialised through its own class's codec, and hands
 * every registered type to Polymer as well.
 */
package aster.amo.flourish.component

import com.cobblemon.mod.common.util.asResource
import eu.pb4.polymer.core.api.other.PolymerComponent
import java.util.function.UnaryOperator
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9331

object ComponentRegistry {

    /**
     * Calling this loads the object, so the property initialisers below run and register the
     * components once, in declaration order.
     */
    fun init() {}

    val SHOWDOWN_ITEM: class_9331<ShowdownItem> = register("flourish:showdown_item".asResource()) { it.method_57881(ShowdownItem.CODEC).method_59871() }
    val FORM_ITEM: class_9331<FormItem> = register("flourish:form_item".asResource()) { it.method_57881(FormItem.CODEC).method_59871() }

    val POKEMON_STORAGE: class_9331<PokemonStorage> = register("flourish:pokemon_storage".asResource()) { it.method_57881(PokemonStorage.CODEC).method_59871() }



    /**
     * Applies the caller's configuration to a fresh builder and builds the type. It then registers
     * the type under the given name, passes the registered value to Polymer and returns it.
     */
    private fun <T> register(name: class_2960, builder: UnaryOperator<class_9331.class_9332<T>>): class_9331<T> {
        val component = builder.apply(class_9331.method_57873()).method_57880()
        val ret = class_2378.method_10230(class_7923.field_49658, name, component)
        PolymerComponent.registerDataComponent(ret)

        return ret
    }

}
