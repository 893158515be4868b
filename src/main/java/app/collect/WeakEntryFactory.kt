/*
 * Builds and copies weak-valued entries for a segmented map: newEntry puts a new KeyEntry in front
 * of the next one in the chain, setValue installs a WeakValueReference tied to the segment's value
 * queue and clears the old reference, and copy rebuilds an entry with its reference re-bound to
 * the copy. The same class also lists graph neighbours by mapping a class descriptor's supertypes
 * to classifiers. Each segment passed in must be a SegmentContext and each node a KeyEntry, or the
 * casts throw.
 */
package app.collect

import app.reflect.ClassifierFromType
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.utils.DFS

internal class WeakEntryFactory : EntryFactory, DFS.Neighbors<ClassDescriptor> {
    override fun valueStrength(): Strength {
        return Strength.WEAK
    }

    override fun newSegment(map: SegmentMap, capacity: Int): Segment {
        return SegmentContext(map, capacity)
    }

    override fun newEntry(segment: Segment, key: Any?, hash: Int, next: Node2?): Node2 {
        (segment as SegmentContext)
        val entry = next as KeyEntry?
        return when {
            entry == null -> KeyEntry(key, hash)
            else -> ChainedKeyEntry(key, hash, entry)
        }
    }

    override fun setValue(segment: Segment, entry: Node2, value: Any?) {
        (segment as SegmentContext)
        val keyEntry = entry as KeyEntry
        val oldValue = keyEntry.valueReference
        keyEntry.valueReference = WeakValueReference(segment.valueQueue, value, keyEntry)
        oldValue.clear()
    }

    override fun copy(segment: Segment, original: Node2, newNext: Node2?): Node2? {
        (segment as SegmentContext)
        val entry = original as KeyEntry
        val next = newNext as KeyEntry?
        // An entry whose value has been collected is not copied.
        return entry.takeIf { it.value != null }
            ?.let { entry ->
                val key = entry.key
                val hash = entry.hash
                val copy = when {
                    next == null -> KeyEntry(key, hash)
                    else -> ChainedKeyEntry(key, hash, next)
                }

                // copyFor is given the copy, so the new reference is bound to the new entry rather
                // than the original.
                copy.valueReference = entry.valueReference.copyFor(segment.valueQueue, copy)

                copy
            }
    }

    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val supertypes: Collection<KotlinType> = current.typeConstructor.supertypes
        // Supertypes that ClassifierFromType maps to null are dropped.
        return supertypes.asSequence().mapNotNull(ClassifierFromType.INSTANCE).asIterable()
    }

    companion object {
        @JvmField
        val weakKeyFactory: WeakEntryFactory = WeakEntryFactory()

        @JvmField
        val weakValueFactory: WeakEntryFactory = WeakEntryFactory()
    }
}
