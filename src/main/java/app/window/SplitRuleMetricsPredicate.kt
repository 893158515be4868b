package app.window

import android.view.WindowMetrics
import androidx.window.embedding.SplitRule
import java.util.function.Predicate

/**
 * A predicate that, given the parent window metrics, returns true if the parent window metrics
 * satisfies the split rule's requirements.
 */
public class SplitRuleMetricsPredicate(private val splitRule: SplitRule) : Predicate<Any?> {
    /**
     * The argument must be a non-null WindowMetrics; anything else throws ClassCastException
     * instead of returning false.
     */
    override fun test(parentWindowMetrics: Any?): Boolean =
        splitRule.checkParentMetrics(parentWindowMetrics as WindowMetrics)
}
