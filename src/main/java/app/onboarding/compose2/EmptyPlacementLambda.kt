/*
 * Placement block that places no children, shared through the single EMPTY instance.
 */
package app.onboarding.compose2

import androidx.compose.ui.layout.Placeable

class EmptyPlacementLambda : (Placeable.PlacementScope) -> Unit {
    // Places nothing.
    override fun invoke(scope: Placeable.PlacementScope) {
    }
    companion object {
        val EMPTY = EmptyPlacementLambda()
    }
}
