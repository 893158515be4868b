package cz.obrirel.common.media.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.StyleRes

import cz.obrirel.common.media.model.IBaseMediaModel

import java.util.WeakHashMap

/** Base abstraction class for individual implementations of mini media controls. */
abstract class MediaMiniPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : FrameLayout(context, attrs, defStyleAttr), IMediaControl {

    /**
     * Keys are held weakly, so a registered listener drops out once nothing else references it;
     * callers must keep their own strong reference.
     */
    val visibilityListeners = WeakHashMap<IMediaMiniPlayerVisibilityListener, Any?>()

    /** Interface for listening to changes of [MediaMiniPlayer] visibility. */
    interface IMediaMiniPlayerVisibilityListener {
        /**
         * Notify about current [MediaMiniPlayer] visibility.
         * @param visibility Current mini player visibility. Valid values are same as for [android.view.View.setVisibility].
         */
        fun onMediaMiniVisibilityChanged(visibility: Int)
    }

    // Registers new visibility change listener
    fun addListener(listener: IMediaMiniPlayerVisibilityListener) {
        // The map is used as a set, so the value is unused and adding the same listener twice
        // keeps a single entry.
        visibilityListeners[listener] = null
    }

    /** Get all the visibility listeners for this view. */
    fun getListeners(): Collection<IMediaMiniPlayerVisibilityListener> {
        // Copies the live keys into a new list, so listeners collected by the GC are left out and
        // iteration does not run over the weak map itself.
        return visibilityListeners.keys.filterNotNull()
    }

    override fun linkActivePlayback(model: IBaseMediaModel) {
        super.linkActivePlayback(model)
        // Refresh the view for the linked model on the UI thread
        post { onInitPlayback(model) }
    }

    /**
     * Listeners are notified later through post, so they see the new visibility after this view
     * has already applied it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Notify listeners to handle their respective subviews the same way
        post { getListeners().forEach { it.onMediaMiniVisibilityChanged(visibility) } }
    }

    /**
     * Stopping playback always reports GONE to listeners, whatever visibility this view itself
     * keeps.
     */
    override fun onStopPlayback() {
        super.onStopPlayback()
        // Notify listeners to handle their respective subviews the same way
        post { getListeners().forEach { it.onMediaMiniVisibilityChanged(GONE) } }
    }

    companion object {
        @StyleRes const val DEFAULT_STYLE_ATTR = 0
    }
}
