/*
 * A single Comparator whose comparison depends on the kinds value given at construction. compare
 * casts both arguments to the type that case expects, so a kinds value used with other element
 * types throws ClassCastException. Most cases sort ascending by one field. Cases 10, 25, 28 and
 * the final branch reverse some or all keys by comparing the second argument against the first.
 * Case 12 builds further instances with kinds 16 to 21 to choose and compare the largest element
 * of each list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package media.support

import androidx.compose.ui.node.LayoutNode
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.trackselection.c_2
import androidx.media3.exoplayer.trackselection.d
import androidx.media3.exoplayer.trackselection.h_2
import androidx.media3.exoplayer.trackselection.j_2
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import androidx.media3.extractor.text.webvtt.WebvttCueInfo
import androidx.media3.ui.j0_2

import com.google.common.collect.ComparisonChain

import java.util.Collections
import java.util.Comparator

import interval.Interval
import drawing.DrawOrderItem
import ranking.RangeItem
import priority.PriorityItem
import cues.CueHolder

/**
 * Values 0 to 28 each have their own branch, and any other value falls to the last one.
 */
class SwitchComparator(@JvmField val kinds: Int) : Comparator<Any?> {
    override fun compare(oldRule: Any?, newRules: Any?): Int {

        when (kinds) {
            0 -> {
                // A null array sorts before a non-null one. The same reference, including two
                // nulls, counts as equal.
                val x = oldRule as ByteArray?
                val y = newRules as ByteArray?
                if (x !== y) {
                    if (x == null) return -1
                    if (y == null) return 1
                    for (i in 0 until x.size.coerceAtMost(y.size)) {
                        // Bytes are signed, so a byte of 0x80 (-128) sorts before 0x01.
                        if (x[i] != y[i]) return x[i] - y[i]
                    }
                    // When one array is a prefix of the other, the shorter sorts first: [1,2]
                    // against [1,2,0] gives 2-3 = -1.
                    if (x.size != y.size) return x.size - y.size
                }
                return 0
            }

            1-> return run { oldRule as DrawOrderItem; newRules as DrawOrderItem; oldRule.order.compareTo(newRules.order) }
            // Orders by zIndex, and uses placeOrder only to break ties.
            2-> return run { oldRule as LayoutNode; newRules as LayoutNode; if (oldRule.measurePassDelegate.zIndex == newRules.measurePassDelegate.zIndex) oldRule.placeOrder.compareTo(newRules.placeOrder) else oldRule.measurePassDelegate.zIndex.compareTo(newRules.measurePassDelegate.zIndex) }
            // Orders pairs by span, second minus first: (2,5) against (0,10) gives 3-10 = -7.
            3 -> return run { oldRule as Pair<*, *>; newRules as Pair<*, *>; ((oldRule.second as Number).toInt() - (oldRule.first as Number).toInt()) - ((newRules.second as Number).toInt() - (newRules.first as Number).toInt()) }
            // Unlike case 0, length is compared first, so [9] sorts before [1,1] (1-2 = -1) even
            // though 9 > 1. Both arrays must be non-null.
            4 -> return run { oldRule as ByteArray; newRules as ByteArray; if (oldRule.size == newRules.size) { for (i in oldRule.indices) { if (oldRule[i] != newRules[i]) { return oldRule[i] - newRules[i] } }; 0 } else oldRule.size - newRules.size }
            // Ascending by start. On equal starts the later end sorts first: ends 8 and 5 give
            // 5.compareTo(8) = -1, which puts the end-8 interval first.
            5 -> return run { oldRule as Interval; newRules as Interval; if (oldRule.start < newRules.start) -1 else if (oldRule.start > newRules.start) 1 else newRules.end.compareTo(oldRule.end) }
            // Least recently touched spans come first. Only equal timestamps fall back to the
            // span's own compareTo.
            6 -> return run { oldRule as CacheSpan; newRules as CacheSpan; val diff = oldRule.lastTouchTimestamp - newRules.lastTouchTimestamp; if (diff == 0L) oldRule.compareTo(newRules) else if (oldRule.lastTouchTimestamp >= newRules.lastTouchTimestamp) 1 else -1 }
            // Cases 7, 8 and 9 are identical and sort by ascending startTimeMs.
            7 -> return run { oldRule as Download; newRules as Download; Util.compareLong(oldRule.startTimeMs, newRules.startTimeMs) }
            8 -> return run { oldRule as Download; newRules as Download; Util.compareLong(oldRule.startTimeMs, newRules.startTimeMs) }
            9 -> return run { oldRule as Download; newRules as Download; Util.compareLong(oldRule.startTimeMs, newRules.startTimeMs) }
            // Highest bitrate first: 2000 against 1000 gives 1000-2000 = -1000.
            10 -> return run { oldRule as Format; newRules as Format; newRules.bitrate - oldRule.bitrate }
            // Collections.max picks each list's largest element by natural order. An empty list
            // throws NoSuchElementException.
            11 -> return run { oldRule as List<c_2>; newRules as List<c_2>; Collections.max(oldRule).c(Collections.max(newRules)) }
            // Compares the maxima chosen by kinds 16 and 17 with kinds 18, then list size, then
            // the maxima chosen by 19 and 20 with 21. Kinds 16 to 18 share one static comparison
            // and 19 to 21 another, so each pair of maxima is chosen and compared by the same
            // rule.
            12 -> return run { oldRule as List<j_2>; newRules as List<j_2>; ComparisonChain.start().compare(Collections.max(oldRule, SwitchComparator(16)), Collections.max(newRules, SwitchComparator(17)), SwitchComparator(18)).compare(oldRule.size, newRules.size).compare(Collections.max(oldRule, SwitchComparator(19)), Collections.max(newRules, SwitchComparator(20)), SwitchComparator(21)).result() }
            // Only the first element of each list is compared, and an empty list throws
            // IndexOutOfBoundsException.
            13 -> return run { oldRule as List<h_2>; newRules as List<h_2>; oldRule[0].c(newRules[0]) }
            14 -> return run { oldRule as List<d>; newRules as List<d>; oldRule[0].k.compareTo(newRules[0].k) }
            // -1 sorts before every other value, and the rest sort ascending: -1 against 5 gives
            // -1, and 3 against 7 gives -4.
            15 -> return run { oldRule as Int; newRules as Int; if (oldRule == -1) { if (newRules == -1) 0 else -1 } else if (newRules == -1) 1 else oldRule - newRules }
            16 -> return run { oldRule as j_2; newRules as j_2; j_2.d(oldRule, newRules) }
            17 -> return run { oldRule as j_2; newRules as j_2; j_2.d(oldRule, newRules) }
            18 -> return run { oldRule as j_2; newRules as j_2; j_2.d(oldRule, newRules) }
            19 -> return run { oldRule as j_2; newRules as j_2; j_2.c(oldRule, newRules) }
            20 -> return run { oldRule as j_2; newRules as j_2; j_2.c(oldRule, newRules) }
            21 -> return run { oldRule as j_2; newRules as j_2; j_2.c(oldRule, newRules) }
            22 -> return run { oldRule as RangeItem; newRules as RangeItem; oldRule.index-newRules.index }
            23 -> return run { oldRule as RangeItem; newRules as RangeItem; oldRule.score.compareTo(newRules.score) }
            24 -> return run { oldRule as SlowMotionData.Segment; newRules as SlowMotionData.Segment; SlowMotionData.Segment.c(oldRule, newRules) }
            // Highest priority first.
            25 -> return run { oldRule as PriorityItem; newRules as PriorityItem; newRules.priority.compareTo(oldRule.priority) }
            26 -> return run { oldRule as CueHolder; newRules as CueHolder; oldRule.entry.rank.compareTo(newRules.entry.rank) }
            27 -> return run { oldRule as WebvttCueInfo; newRules as WebvttCueInfo; oldRule.startTimeUs.compareTo(newRules.startTimeUs) }
            // Orders by b descending, then c and d ascending as tie-breakers.
            28 -> return run { oldRule as j0_2; newRules as j0_2; newRules.b.compareTo(oldRule.b).let { result -> if (result == 0) oldRule.c.compareTo(newRules.c).let { if (it == 0) oldRule.d.compareTo(newRules.d) else it } else result } }
            else -> return run { oldRule as j0_2; newRules as j0_2; newRules.a.compareTo(oldRule.a).let { result -> if (result == 0) newRules.c.compareTo(oldRule.c).let { if (it == 0) newRules.d.compareTo(oldRule.d) else it } else result } }
        }
    }

}
