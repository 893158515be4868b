/*
 * Shows one playlist row's playback state: listened progress, remaining or total duration, whether
 * it is the playing row, and play controls versus multi-selection. Each bind tracks the current
 * user's progress LiveData for the bound media and re-subscribes only when the media id changes.
 * Fresh progress emissions and explicit refreshes feed the progress views and the duration text.
 * MediaPlaylistViewmodel supplies the playing adapter position and action mode, which decide
 * whether the play button and its progress ring show. The click listener is held weakly, so the
 * holder never keeps it alive.
 */
package cz.obrirel.torvelor.media.playlist.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.widget.ProgressImageView
import cz.obrirel.common.media.controls.IMediaProgressView
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.playlist.holder.MediaPlaylistViewHolderFactory.PlaylistClickableViewHolderListener
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.recycler.holder.BaseMediaViewHolder
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import java.lang.ref.WeakReference

/**
 * Base holder for playlist items.
 */
abstract class PlaylistItemViewHolder<T : IBaseMediaModel>(
    itemView: View
) : BaseMediaViewHolder<T>(itemView), IMediaProgressView {
    /**
     * Optional; when the layout lacks this view, progressViews is empty and every visibility call
     * on it is skipped.
     */
    private val playButtonProgress: ProgressImageView? =
        itemView.findViewById(R.id.episode_play_progress)
    /**
     * Weak, so the clickListener getter returns null once the listener is collected or if it was
     * never set.
     */
    private var clickListenerRef: WeakReference<PlaylistClickableViewHolderListener?>? = null
    var vm: MediaPlaylistViewmodel? = null

    /**
     * Starts empty with a null value, so the first bind subscribes to real progress data.
     */
    var progressLD: LiveData<MediaProgressEntity> = MutableLiveData()

    override val progressViews: List<IProgressView> = listOfNotNull(playButtonProgress)

    override fun bind(item: T) {
        bind(item, null)
    }

    open fun bind(item: T, vm: MediaPlaylistViewmodel?) {
        super.bind(item)
        // Re-subscribe to progress updates only when the bound media changes
        if (progressLD.value?.mediaId != item.mediaId) {
            // Requires the screen to supply a non-null AppCompatActivity; the cast fails
            // otherwise. That activity is the lifecycle owner for observing progress.
            val activity = getMediaHandlingScreen()?.mediaBindingActivity as AppCompatActivity
            // Detaches this holder's observers from the previous media's LiveData, so a recycled
            // row no longer refreshes on the old episode's progress.
            progressLD.removeObservers(activity)
            MediaProgressManager.getInstance(activity).getCurrentUserProgressObservableByMediaId(
                item.mediaId
            ).apply {
                // Swapped before observing, so isFinished and mediaProgressPosition read the new
                // media's data from now on.
                progressLD = this
                observe(activity) {
                    it?.also { refreshProgressViews(itemView.context) }
                }
            }
        }
        this.vm = vm
        val currentPlaybackPosition = vm?.currentPlaybackPosition
        // A null playback position never equals the adapter position, so with no view model every
        // row is treated as not playing.
        if (absoluteAdapterPosition.equals(currentPlaybackPosition)) {
            setPlaying(true)
        } else {
            setPlaying(false)
        }
        // Only non-playing rows follow action mode here; the playing row keeps the play controls
        // that setPlaying hid.
        if (currentPlaybackPosition == null || !absoluteAdapterPosition.equals(currentPlaybackPosition)) {
            toggleMultiSelection(vm?.actionMode != null)
        }
        refreshProgressViews(itemView.context)
    }

    var clickListener: PlaylistClickableViewHolderListener?
        get() = clickListenerRef?.get()
        set(listener) {
            clickListenerRef = WeakReference<PlaylistClickableViewHolderListener?>(listener)
        }

    override val fixedDuration: TextView? = null

    /**
     * Zero when no model is bound.
     */
    override val mediaDuration: Long
        get() = mediaModel?.mediaDuration ?: 0L

    /**
     * A finished item reports its full duration, so progress views show it as complete whatever
     * position was stored.
     */
    override val mediaProgressPosition: Long
        get() = if (isFinished()) mediaDuration else progressLD.value?.progress ?: 0L

    abstract val playButton: ImageView?

    abstract val selectableLayout: View?

    abstract val selectOverlay: View?

    override fun isFinished(): Boolean = progressLD.value?.finished ?: false

    /**
     * No-op by default; subclasses react to swipes.
     */
    open fun onSwipedLeft(position: Int) {}

    open fun onSwipedRight(position: Int) {}

    /**
     * Chooses between a finished label, a remaining-time label and the full duration. A finished
     * item that is not actively playing shows only the finished label. Otherwise a finished item
     * uses position 1, so it falls into the remaining branch whenever duration exceeds 1.
     */
    override fun refreshFixedDuration(context: Context) {
        val mediaPlaybackManager = getMediaHandlingScreen()?.mediaPlaybackManager
        val isNotCurrentlyPlaying = !(mediaPlaybackManager?.isPlaybackActive() == true &&
                mediaModel?.mediaId == mediaPlaybackManager?.getLastPlayedMedia()?.mediaId)

        if (isFinished() && isNotCurrentlyPlaying) {
            fixedDuration?.text = itemView.context.getString(R.string.finished_episode)
            return
        }

        val position = if (isFinished()) 1L else mediaProgressPosition
        val duration = mediaDuration

        // Only a position strictly between 0 and duration shows remaining time. For duration
        // 600000 and position 100000 the remaining value is 500000, formatted unless it converts
        // to under 60 seconds. A position of 0 or at least the duration shows the full duration.
        val text = when {
            position in 1..<duration -> {
                val remaining = duration - position
                val remainingSeconds = with(TorvelorDateFormatter) { remaining.timestampToSeconds() }
                if (remainingSeconds < 60) {
                    context.getString(R.string.remaining_end)
                } else {
                    context.getString(
                        R.string.remaining,
                        with(TorvelorDateFormatter) { remaining.formatDurationPodcast() }
                    )
                }
            }

            else -> with(TorvelorDateFormatter) { mediaDuration.formatDurationPodcast() }
        }

        // Writes only when the text differs, which avoids redundant text updates on frequent
        // refreshes.
        if (fixedDuration?.text != text) {
            fixedDuration?.text = text
        }
    }

    override fun refreshProgressViews(context: Context) {
        // Calls the IMediaProgressView implementation explicitly.
        super<IMediaProgressView>.refreshProgressViews(context)
    }

    open fun setPlaying(isPlaying: Boolean) {
        // The selected state on the layout marks the row that is currently playing.
        selectableLayout?.isSelected = isPlaying
        refreshFixedDuration(itemView.context)
        // Play controls appear only on a non-playing row while no action mode is active.
        val shouldShowPlay = !isPlaying && vm?.actionMode == null
        playButton?.setVisible(shouldShowPlay)
        playButtonProgress?.setVisible(shouldShowPlay)
    }

    open fun toggleMultiSelection(selectable: Boolean) {
        playButton?.setVisible(!selectable)
        playButtonProgress?.setVisible(!selectable)
    }

    open fun toggleSelected(selected: Boolean) {
        // The overlay shows only for a selected row during action mode.
        selectOverlay?.setVisible(selected && vm?.actionMode != null)
        // The playing row keeps the play-control visibility setPlaying gave it.
        if (absoluteAdapterPosition == vm?.currentPlaybackPosition) {
            return
        } else {
            val shouldShowPlay = !selected && vm?.actionMode == null
            playButton?.setVisible(shouldShowPlay)
            playButtonProgress?.setVisible(shouldShowPlay)
        }
    }
}
