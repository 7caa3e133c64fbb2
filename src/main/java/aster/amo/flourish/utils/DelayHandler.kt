/*
 * Counts callbacks down by one step per tick call, passing each its remaining count and firing
 * onComplete at zero; since keys are the counts, a second action at the same count replaces the
 * first.
 */
package aster.amo.flourish.utils

object DelayHandler {
    var delays = mutableMapOf<Int, DelayedAction>()
    var toAdd = mutableMapOf<Int, DelayedAction>()

    fun addDelay(delay: Int, runnable: DelayedAction) {
        toAdd[delay] = runnable
    }

    fun addStaggeredDelay(elseDelay: Int, runnable: DelayedAction) {
        val highest = delays.keys.maxOrNull() ?: elseDelay
        addDelay(highest + 5, runnable)
    }

    /**
     * Example: addDelay(2) joins delays at the end of the next tick, then receives onTick(2), then
     * onTick(1), then onComplete.
     */
    fun tick() {
        val it = delays.iterator()
        while (it.hasNext()) {
            val (k, v) = it.next()
            if (k <= 0) {
                v.onComplete()
                it.remove()
            } else {
                it.remove()
                v.onTick(k)
                toAdd[k-1] = v
            }
        }
        delays.putAll(toAdd)
        toAdd.clear()
    }

    data class DelayedAction(
        val onComplete: () -> Unit, // Called once the delay reaches 0
        val onTick: (delay: Int) -> Unit // Receives the remaining delay
    )
}
