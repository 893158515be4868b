/*
 * Placement block that places one measured placeable at the layout's top-left origin.
 */
package app.onboarding.compose2

import androidx.compose.ui.layout.Placeable

class PlaceablePlacer(private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(0, 0)
        }
    }
}
