/*
 * Wraps a coroutines Flow in a plain class whose methods each forward to the kotlinx.coroutines
 * terminal operator of the same name. Each call suspends while it collects the wrapped flow anew,
 * so a cold flow reruns its producer per call.
 */
package cz.obrirel.ads.request

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.toSet

class CommonFlow<T>(
    val flow: Flow<T>,
) {
    suspend fun collect() = flow.collect()
    /**
     * Throws NoSuchElementException when the flow emits nothing, whereas firstOrNull returns null
     * instead.
     */
    suspend fun first() = flow.first()
    suspend fun firstOrNull() = flow.firstOrNull()
    suspend fun toList(destination: MutableList<T>) = flow.toList(destination)
    suspend fun toSet(destination: MutableSet<T>) = flow.toSet(destination)

    suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)

    suspend fun first(predicate: suspend (T) -> Boolean): T = flow.first(predicate)
    suspend fun firstOrNull(predicate: suspend (T) -> Boolean): T? = flow.firstOrNull(predicate)
    /**
     * The default ArrayList keeps emission order and duplicates, while toSet's LinkedHashSet keeps
     * first-seen order and drops repeats.
     */
    suspend fun toList() = toList(ArrayList())
    suspend fun toSet() = toSet(LinkedHashSet())
    suspend fun collectIndexed(action: suspend (index: Int, value: T) -> Unit) = flow.collectIndexed(action)
    /**
     * Cancels the running action whenever a newer value arrives, so only the final value's action
     * is sure to finish.
     */
    suspend fun collectLatest(action: suspend (value: T) -> Unit) = flow.collectLatest(action)
    suspend fun <R> fold(initial: R, operation: suspend (R, T) -> R) = flow.fold(initial, operation)
    suspend fun last() = flow.last()
    suspend fun lastOrNull() = flow.lastOrNull()
    suspend fun reduce(operation: suspend (accumulator: T, value: T) -> T) = flow.reduce(operation)
    /**
     * Throws if the flow emits no value or more than one, while singleOrNull returns null in both
     * cases.
     */
    suspend fun single() = flow.single()
    suspend fun singleOrNull() = flow.singleOrNull()
    suspend fun <C : MutableCollection<in T>> toCollection(destination: C): C = flow.toCollection(destination)

}
