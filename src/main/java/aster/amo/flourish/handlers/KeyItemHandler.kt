/*
 * Registers an entity-use callback through which a player holding a transformation item changes a
 * Pokémon that method_35057 reports as theirs. The stack's SHOWDOWN_ITEM value picks a
 * FORM_ITEMS_CONFIG entry, and that entry's transformations name picks a SPECIES_MAPS list.
 * Combination lists cycle through three steps: storing a Pokémon in the stack's POKEMON_STORAGE,
 * merging it into another Pokémon as combined_pokemon, and splitting it back out. Simple lists
 * toggle instead. A consumed flag kept in the stack's class_9334.field_49628 data makes the use
 * after a flagged one do nothing except clear the flag.
 */
package aster.amo.flourish.handlers

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.component.PokemonStorage
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.config.SpeciesMaps
import aster.amo.flourish.utils.isTransformationItem
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_2487
import net.minecraft.class_3222
import net.minecraft.class_9279
import net.minecraft.class_9334

object KeyItemHandler {
    fun setupKeyItems() {
        UseEntityCallback.EVENT.register { player, level, interactionHand, entity, _ ->
            if (level.field_9236) {
                return@register class_1269.field_5811
            }
            val itemStack = player.method_5998(interactionHand)
            if (!itemStack.isTransformationItem()) {
                return@register class_1269.field_5811
            }

            // a "consumed" flag left by an earlier use is cleared here and lets this use pass
            val data = itemStack.method_57825(class_9334.field_49628, class_9279.field_49302)
            var isConsumed = false
            itemStack.method_57379(class_9334.field_49628, data.method_57451 { compoundNBT ->
                if (compoundNBT.method_10545("consumed")) {
                    compoundNBT.method_10551("consumed")
                    isConsumed = true
                }
            })

            // Trace: a use that stores or transforms sets the flag. The next use finds the flag,
            // removes it and passes, and the use after that acts again.
            if (isConsumed) {
                return@register class_1269.field_5811
            }

            val showdownComponent = itemStack.method_57824(ComponentRegistry.SHOWDOWN_ITEM)
                ?: return@register class_1269.field_5811

            // These checks run after the flag has been cleared, so using a flagged stack on an
            // entity that fails them still clears the flag.
            if (entity !is PokemonEntity
                || interactionHand != class_1268.field_5808
                || (entity.method_35057() != player)
                || player !is class_3222) {
                return@register class_1269.field_5811
            }

            // Both lookups pass quietly when their key is missing. The showdownItem keys
            // FORM_ITEMS_CONFIG.items, and that entry's transformations keys SPECIES_MAPS.maps.
            val flourishItem = ConfigManager.FORM_ITEMS_CONFIG.items[showdownComponent.showdownItem]
                ?: return@register class_1269.field_5811
            val transformations = ConfigManager.SPECIES_MAPS.maps[flourishItem.transformations]
                ?: return@register class_1269.field_5811

            if (transformations is SpeciesMaps.CombinationTransformationList) {
                // A Pokémon already carrying combined_pokemon is split whatever the item holds.
                // The partner is rebuilt from NBT, the key is dropped, the partner joins the
                // player's party, and the list's remove is called with both Pokémon.
                if (entity.pokemon.persistentData.method_10545("combined_pokemon")) {
                    val combinedTag = entity.pokemon.persistentData.method_10580("combined_pokemon")
                    if (combinedTag is class_2487) {
                        val combined = Pokemon.loadFromNBT(level.method_30349(), combinedTag)
                        entity.pokemon.persistentData.method_10551("combined_pokemon")
                        Cobblemon.storage.getParty(player).add(combined)
                        transformations.remove(entity.pokemon, combined)
                    }
                    // This returns field_5812 even when the tag is not a class_2487, and unlike
                    // the store and apply branches it sets no consumed flag.
                    return@register class_1269.field_5812
                }

                // store the pokemon in the item when nothing is stored yet and a transformation applies to it
                val storage = itemStack.method_57824(ComponentRegistry.POKEMON_STORAGE)
                if (storage == null
                    && (transformations.transformations.any { it.isApplicable(entity.pokemon) }
                            && !entity.method_31481())
                ) {
                    // The Pokémon is put in the item before anything else. Removal from the party
                    // and the consumed flag follow only when the owner is a class_3222.
                    itemStack.method_57379(ComponentRegistry.POKEMON_STORAGE, PokemonStorage(entity.pokemon))
                    entity.method_35057()?.let { owner ->
                        if (owner is class_3222) {
                            Cobblemon.storage.getParty(owner).remove(entity.pokemon)
                            itemStack.method_57379(class_9334.field_49628, data.method_57451 { tag ->
                                tag.method_10556("consumed", true)
                            })
                        }
                    }
                    // method_31472 runs on the entity whatever the owner check found.
                    entity.method_31472()
                    return@register class_1269.field_5812
                } else if (storage == null) {
                    return@register class_1269.field_5811
                }

                // A storage component whose pokemon is null makes the use pass and stays on the
                // stack.
                val pokemon = storage.pokemon ?: return@register class_1269.field_5811
                // The partner is written into the target's persistent data first, which is the key
                // the split branch above looks for on a later use.
                entity.pokemon.persistentData.method_10566("combined_pokemon", pokemon.saveToNBT(level.method_30349(), class_2487()))

                transformations.apply(entity.pokemon, pokemon)
                // Removing POKEMON_STORAGE empties the item so it can take another Pokémon.
                itemStack.method_57381(ComponentRegistry.POKEMON_STORAGE)

            } else {
                // Any list that is not a combination list is handled as a simple one, and apply
                // and remove get null as their second argument.
                transformations as SpeciesMaps.SimpleTransformationList
                // Simple lists toggle. With none of the listed aspects present they apply;
                // otherwise they are removed.
                if (entity.pokemon.aspects.none { transformations.aspect.contains(it) }) {
                    transformations.apply(entity.pokemon, null)
                } else {
                    transformations.remove(entity.pokemon, null)
                }
            }
            // Applying a combination or toggling a simple list sets the flag and still returns pass.
            itemStack.method_57379(class_9334.field_49628, data.method_57451 { tag ->
                tag.method_10556("consumed", true)
            })
            return@register class_1269.field_5811
        }
    }
}
