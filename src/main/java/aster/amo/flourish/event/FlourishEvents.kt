/*
 * Holds the shared observables: a cancelable one for battle message events and a plain one for
 * mega stone checks.
 */
package aster.amo.flourish.event

import com.cobblemon.mod.common.api.reactive.CancelableObservable
import com.cobblemon.mod.common.api.reactive.EventObservable

object FlourishEvents {
    val MEGA_MESSAGE = CancelableObservable<BattleMessageEvent>()

    val MEGA_STONE_CHECK = EventObservable<MegaStoneCheckEvent>()
}
