/*
 * Routes each emitted value according to the mode: progress wraps are stored through a progress
 * manager, offsets move a magnifier animation, and any other value is passed with the playback
 * callback to the main dispatcher. Source and target are untyped and are cast on every emission.
 * The constructor arguments must therefore match the mode, or a ClassCastException is thrown at
 * collection time. Mode 2 looks up the matching model in a list, while mode 3 uses one fixed
 * model.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package compose.selection

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import app.podcast.CopyPlaybackDataAndInvoke
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaProgressWrap
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode picks both the expected value type and the meaning of source and target: 0 syncs the
 * magnifier offset, 2 and 3 store progress, and any other mode forwards podcast playback data.
 */
class ProgressFlowCollector(
    private val source: Any,
    private val target: Any,
    private val mode: Int,
) : FlowCollector<Any?> {
    /**
     * In mode 2, source is a list of models and target is the manager. Only the first model whose
     * mediaId equals the wrap's receives the progress, and nothing is stored when none matches. In
     * every other mode, source is the manager and target is the single model.
     */
    private fun onProgressWrap(progressWrap: MediaProgressWrap) {
        if (mode != 2) {
            (source as MediaProgressManager).setCurrentProgress(target as IBaseMediaModel, progressWrap)
            return
        }
        for (item in source as List<IBaseMediaModel>) {
            if (item.mediaId == progressWrap.mediaId) {
                (target as MediaProgressManager).setCurrentProgress(item, progressWrap)
                return
            }
        }
    }

    /**
     * The packed Long carries both coordinates, and Offset(packedValue) rebuilds the same offset.
     * Any mode other than 0 makes this a no-op.
     */
    private suspend fun syncMagnifierOffset(packedValue: Long) {
        when (mode) {
            0 -> {
                val model = source as Animatable<Offset, AnimationVector2D>
                val currentValue = model.value
                val nextValue = Offset(packedValue)

                // The spring animation runs only when both offsets are specified and the vertical
                // position differs. Moving from (10, 40) to (30, 40) snaps, while moving to (10,
                // 60) animates.
                val yChanged = currentValue.isSpecified && nextValue.isSpecified && currentValue.y != nextValue.y

                if (yChanged) {
                    (target as CoroutineScope).launch { model.animateTo(Offset(packedValue), MagnifierSpringSpec) }
                    return
                }

                // Horizontal-only moves and any unspecified offset jump straight to the new value.
                model.snapTo(Offset(packedValue))
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            2, 3 -> onProgressWrap(progressWrap = value as MediaProgressWrap)

            0 -> syncMagnifierOffset(packedValue = (value as Offset).packedValue)

            else -> {
                val data = value as PodcastPlaybackData
                // Emit suspends until the invocation has run on the main dispatcher. Target must
                // be a String here, and source a callback taking PodcastPlaybackData.
                withContext(context = Dispatchers.Main) {
                    CopyPlaybackDataAndInvoke(
                        source as (PodcastPlaybackData) -> Unit,
                        data,
                        target as String,
                    )()
                }
            }
        }
    }
}
