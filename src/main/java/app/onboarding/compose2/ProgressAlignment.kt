package app.onboarding.compose2

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** Centers content horizontally and raises it from the bottom edge as the progress value grows. */
class ProgressAlignment(animationProgress: () -> Float) : Alignment {

    /**
     * progress is read on every align call, so the offset tracks the current value without
     * rebuilding this alignment; the result must be a Number or the cast throws.
     */
    @JvmField
    val progress: () -> Any? = animationProgress

    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        // With space 400x800, content 100 wide and progress 0.25, this yields x = 150 and y = 800
        // - 200 = 600.
        return IntOffset(((space.width - size.width) / 2f).toInt(),
            space.height - ((progress() as Number).toFloat() * (space.height)).toInt()
        )
    }
}
