/*
 * Counts start() and stop() calls: onStart runs on the first start, and onStop runs whenever the
 * count reaches zero or below.
 */
package cz.obrirel.stats.utils

open class RefCountedService {
    private var sessionCount = 0

    fun start() {
        if (++sessionCount > 1) return
        onStart()
    }

    open fun onStart() {}

    fun stop() {
        if (--sessionCount > 0) return
        onStop()
    }

    open fun onStop() {}
}
