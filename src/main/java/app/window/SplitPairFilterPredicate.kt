/*
 * Tests whether an android.util.Pair matches any of a set of split pair filters. Mode 0 expects an
 * Activity paired with an Intent, and any other mode expects two Activities. A pair of the other
 * shape fails a cast with ClassCastException.
 */
package app.window

import android.app.Activity
import android.content.Intent
import android.util.Pair
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.SplitPairFilter
import java.util.function.Predicate

/** Returns `true` if the provided activity pair is associated with any of the
 * provided split pair filters.
 */
public class SplitPairFilterPredicate(
    private val adapter: EmbeddingAdapter,
    private val splitPairFilters: Set<SplitPairFilter>,
    private val mode: Int,
) : Predicate<Any?> {
    override fun test(pair: Any?): Boolean {
        return when (mode) {
            0 -> {
                // The cast smart-casts pair so that its first and second can be read below.
                pair as Pair<*, *>
                val primaryActivity: Activity = pair.first as Activity
                val secondaryActivity = pair.second as Intent
                // An empty filter set yields false, and matching stops at the first filter that
                // accepts.
                splitPairFilters.any {
                    it.matchesActivityIntentPair(primaryActivity, secondaryActivity)
                }
            }

            else -> {
                pair as Pair<*, *>
                val primaryActivity: Activity = pair.first as Activity
                val secondaryActivity: Activity = pair.second as Activity
                splitPairFilters.any {
                    it.matchesActivityPair(primaryActivity, secondaryActivity)
                }
            }
        }
    }
}
