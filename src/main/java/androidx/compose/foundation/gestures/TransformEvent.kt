package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset

/**
 * Event emitted by transform gesture to indicate the new a transform change, or start or end of
 * transform interaction.
 */
internal sealed class TransformEvent {
    /**
     * Data structure to indicate the delta change in pan, rotation and zoom related to the
     * previous change of transform.
     *
     * @property zoomChange zoom change expressed in multiplier since the last [TransformDelta]
     * @property panChange pixels change in [Offset] since the last [TransformDelta]
     * @property rotationChange rotation change in degrees since the last [TransformDelta]
     */
    internal class TransformDelta(
        val zoomChange: Float,
        val panChange: Offset,
        val rotationChange: Float
    ) : TransformEvent()
    /**
     * Signal to indicate the start of transform gesture.
     */
    internal object TransformStarted : TransformEvent()
    /**
     * Signal to indicate the stop of transform gesture.
     */
    internal object TransformStopped : TransformEvent()
}
