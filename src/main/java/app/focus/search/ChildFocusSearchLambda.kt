package app.focus.search

import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.searchChildren
import androidx.compose.ui.layout.BeyondBoundsLayout

/**
 * An adapter that bridges [searchChildren] with [BeyondBoundsLayout].
 *
 * It returns null if [searchChildren] returns false AND there is more content, otherwise the
 * result of [searchChildren].
 */
internal class ChildFocusSearchLambda(
    private val focusedNode: FocusTargetNode,
    private val rootNode: FocusTargetNode,
    private val direction: Int,
    private val onFound: FocusTargetNode.() -> Boolean
) : (BeyondBoundsLayout.BeyondBoundsScope) -> Boolean? {
    /**
     * Returning null asks the beyond-bounds layout to lay out more items and call again; true or
     * false ends the search.
     */
    override fun invoke(scope: BeyondBoundsLayout.BeyondBoundsScope): Boolean? {
        val focusFound = searchChildren(focusedNode, rootNode, direction, onFound)
        // A failed search stops retrying only once the scope reports no more content.
        return if (!focusFound && scope.hasMoreContent) null else focusFound
    }
}
