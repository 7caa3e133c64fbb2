/*
 * Subscribes to held item changes so that a Pokémon's aspects follow the configured form items it
 * gives up and takes. The SHOWDOWN_ITEM value on each stack keys FORM_ITEMS_CONFIG.items. The
 * returned item's defaultAspectValues are applied first. If the received stack is a showdown item,
 * its entry's aspects are then applied and a particle packet is sent around the Pokémon's entity.
 * Key item interaction is registered at the end of the same setup call.
 */
package aster.amo.flourish.handlers

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.config.ConfigManager
import aster.amo.flourish.utils.isShowdownItem
import com.cobblemon.mod.common.CobblemonNetwork
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket
import com.cobblemon.mod.common.util.asResource
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.minecraft.class_3218

object FormItemHandler {
    fun setupHeldItemEvents() {
        // The returned item is handled before the received one, so when both have config entries,
        // the received item's aspects are applied last.
        CobblemonEvents.HELD_ITEM_POST.subscribe {
            val returnedItem = it.returned.method_57824(ComponentRegistry.SHOWDOWN_ITEM)
            if (returnedItem != null) {
                // A missing config entry or null defaultAspectValues makes this a no-op through
                // the safe calls.
                ConfigManager.FORM_ITEMS_CONFIG.items[returnedItem.showdownItem]?.defaultAspectValues?.forEach { aspect ->
                    PokemonProperties.parse(aspect).apply(it.pokemon)
                }
            }

            // This return only leaves the subscriber lambda, and the returned item's defaults have
            // already been applied by this point.
            if (!it.received.isShowdownItem()) return@subscribe
            val receivedItem = it.received.method_57824(ComponentRegistry.SHOWDOWN_ITEM)
            if (receivedItem != null) {
                ConfigManager.FORM_ITEMS_CONFIG.items[receivedItem.showdownItem]?.apply {
                    aspects.forEach { aspect ->
                        PokemonProperties.parse(aspect).apply(it.pokemon)
                    }
                    val entity = it.pokemon.entity
                    if (entity != null) {
                        // The particle is sent only when the entry names a non-empty particle and
                        // the entity's method_37908 is a class_3218.
                        if (particleEffect.particle.isNotEmpty() && entity.method_37908() is class_3218) {
                            // Players reported by PlayerLookup.tracking for the entity receive the
                            // packet, which is anchored at particleEffect.anchor.
                            CobblemonNetwork.sendPacketToPlayers(
                                PlayerLookup.tracking(entity),
                                SpawnSnowstormEntityParticlePacket(
                                    particleEffect.particle.asResource(),
                                    entity.method_5628(),
                                    listOf(particleEffect.anchor)
                                )
                            )
                        }
                    }
                }
            }
        }

        // This makes setupHeldItemEvents the entry point for both handlers.
        KeyItemHandler.setupKeyItems()
    }
}
