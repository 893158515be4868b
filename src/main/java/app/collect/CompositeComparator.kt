package app.collect

import com.google.common.collect.Table
import java.util.Comparator

/**
 * Comparator implementation that compares two elements by using second comparator
 * in case when the first comparator indicates the elements should be considered equal.
 * @param first The first (primary) comparator.
 * @param second The second (fallback) comparator.
 * @param mode comparing mode:
 * 1) MODE_TABLE_CELL_COMPARATOR compares table cells by row keys using [first], then by column keys using [second];
 * a missing comparator treats the keys as equal;
 * 2) MODE_ELEMENT_COMPARABLE compares elements using [first], then using [second];
 * 3) any other mode compares elements using [first], then using [second] in descending order.
 */
internal class CompositeComparator(
    private val first: Comparator<Any?>?,
    private val second: Comparator<Any?>?,
    private val mode: Int
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            MODE_ELEMENT_COMPARABLE -> {
                // Both comparators must be non-null in this mode; second is consulted only when
                // first returns 0.
                return first!!.compare(o1, o2)
                    .takeIf { it != 0 }
                    ?: second!!.compare(o1, o2)
            }
            MODE_TABLE_CELL_COMPARATOR -> {
                // Both arguments must be Table.Cell instances in this mode, otherwise the cast
                // throws ClassCastException.
                o1 as Table.Cell<*, *, *>
                o2 as Table.Cell<*, *, *>
                val rowCompare = first?.compare(o1.rowKey, o2.rowKey) ?: 0
                return when {
                    // Column keys are consulted only when row keys tie; a null second comparator
                    // leaves such cells equal (0).
                    rowCompare == 0 -> second?.compare(o1.columnKey,  o2.columnKey) ?: 0
                    else -> rowCompare
                }
            }
            else -> {
                // Ties on first are broken by second with its arguments swapped, so the fallback
                // order is reversed; both comparators must be non-null here.
                return first!!.compare(o1, o2)
                    .takeIf { it != 0 }
                    ?: second!!.compare(o2, o1)
            }
        }

    }

    companion object {
        /**
         * Any mode value other than these two selects the reversed-fallback ordering.
         */
        const val MODE_TABLE_CELL_COMPARATOR = 0
        const val MODE_ELEMENT_COMPARABLE = 1
    }
}
