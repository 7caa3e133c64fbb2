/*
 * Maps transformation names to ConversionHolder rules, which change a Pokemon's aspects and
 * sometimes its nickname through PokemonProperties.parse(...).apply. A caller looks up a rule with
 * getTransformation, calls apply to transform a Pokemon and calls remove to undo it. The simple
 * rule ignores the partner Pokemon and records its aspect under the persistent "transformation"
 * key. The combination rule acts only when the partner's species matches one of its Transformation
 * entries.
 */
package aster.amo.flourish.config

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.pokemon.Pokemon

import net.minecraft.class_2561

class SpeciesMaps(
		var maps: MutableMap<String, ConversionHolder> = mutableMapOf()
) {
	/**
	 * Returns null when no rule is stored under that name.
	 */
	fun getTransformation(transformation: String): ConversionHolder? {
		return maps[transformation]
	}

	data class SimpleTransformationList(
			var species: List<String>,
			var aspect: String,
			var default: String
	) : ConversionHolder {
		override fun apply(pokemon: Pokemon, combinedPokemon: Pokemon?) {
			//skip if a transformation is already recorded on this pokemon
			if (pokemon.persistentData.method_10545("transformation")) {
				return
			}
			// Recording the aspect first turns a repeated apply into a no-op and gives remove its
			// signal that there is something to undo.
			pokemon.persistentData.method_10582("transformation", aspect)
			PokemonProperties.parse(aspect).apply(pokemon)
		}

		override fun remove(pokemon: Pokemon, combinedPokemon: Pokemon?) {
			if (pokemon.persistentData.method_10545("transformation")) {
				pokemon.persistentData.method_10551("transformation")
				// The default is applied only when the "transformation" key is present.
				PokemonProperties.parse(default).apply(pokemon)
			}
		}
	}

	data class CombinationTransformationList(
			var species: List<String>,
			var transformations: List<Transformation>
	) : ConversionHolder {
		override fun apply(pokemon: Pokemon, combinedPokemon: Pokemon?) {
			for (transformation in transformations) {
				// Each entry matching the partner's species is applied in list order, so later
				// matches run after earlier ones; a null partner changes nothing.
				if (isApplicable(pokemon) && combinedPokemon != null && transformation.isApplicable(combinedPokemon)) {
					PokemonProperties.parse(transformation.aspect).apply(pokemon)
					transformation.applyName(pokemon, combinedPokemon)
				}
			}
		}

		override fun remove(pokemon: Pokemon, combinedPokemon: Pokemon?) {
			for (transformation in transformations) {
				// Undoing checks the partner again, so a Pokemon is reset only when remove gets a
				// partner of a matching species.
				if (isApplicable(pokemon) && combinedPokemon != null && transformation.isApplicable(combinedPokemon)) {
					PokemonProperties.parse(transformation.default).apply(pokemon)
					//reset the nickname to the species name
					val properties = PokemonProperties()
					properties.nickname = class_2561.method_43470(pokemon.species.name)
					properties.apply(pokemon)
				}
			}
		}

		private fun isApplicable(pokemon: Pokemon): Boolean {
			return pokemon.species.resourceIdentifier.toString() in species
		}
	}

	data class Transformation(
			var species: String,
			var aspect: String,
			var default: String,
			var names: Map<String, String> = mapOf()
	) {
		fun isApplicable(pokemon: Pokemon): Boolean {
			return pokemon.species.resourceIdentifier.toString() == species
		}

		fun applyName(pokemon: Pokemon, combinedPokemon: Pokemon?) {
			if (combinedPokemon == null) {
				return
			}

			val properties = PokemonProperties()
			// The names map is keyed by the transformed Pokemon's own species id, not the
			// partner's; with no entry, the nickname falls back to the species name.
			val name = names[pokemon.species.resourceIdentifier.toString()] ?: pokemon.species.name

			properties.nickname = class_2561.method_43470(name)
			properties.apply(pokemon)
		}
	}

	interface ConversionHolder {
		fun apply(pokemon: Pokemon, combinedPokemon: Pokemon?)
		fun remove(pokemon: Pokemon, combinedPokemon: Pokemon?)
	}
}
