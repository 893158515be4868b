package app.window

import android.app.Activity
import android.content.Intent
import androidx.window.embedding.ActivityFilter
import java.util.function.Predicate

/** Returns `true` if the provided `activity` or `intent` is associated with any of the
 * provided activity filters.
 */
public class ActivityFilterPredicate(
    private val activityFilters: Set<ActivityFilter>,
    private val mode: Int,
) : Predicate<Any?> {
    override fun test(activityOrIntent: Any?): Boolean {
        return when (mode) {
            0 -> {
                // Mode 0 requires an Activity; every other mode requires an Intent, and a
                // mismatched or null argument throws ClassCastException.
                val activity = activityOrIntent as Activity
                // An empty filter set never matches.
                activityFilters.any { it.matchesActivity(activity) }
            }

            else -> {
                val intent = activityOrIntent as Intent
                activityFilters.any { it.matchesIntent(intent) }
            }
        }
    }
}
