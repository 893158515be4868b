/*
 * Binds one media item into a list row and keeps its play button, background and duration text in
 * step with the shared playback manager and the user's saved progress. bindMedia points progressLD
 * at the bound media id and observes it on the binding activity, so every progress change runs
 * refreshProgressViews. That method resets the play state and then runs the IMediaProgressView
 * refresh. Playback callbacks are filtered by media id or by isActive before the IMediaControl
 * defaults run. Listener registration follows attach and detach to the window.
 */
package cz.obrirel.cns.media.controls

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cz.obrirel.cns.R
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.recycler.holder.BaseMediaViewHolder
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaProgressView
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.widget.IProgressView

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class MediaControllingViewHolder<T : IModelWrapper<IBaseMediaModel>>(itemView: View) :
    BaseMediaViewHolder<T>(itemView),
    IMediaControl, IMediaProgressView,
    IMediaManagerListener {

    companion object {

        /**
         * Progress position reported when the row is neither live nor holding unfinished saved
         * progress.
         */
        const val DEFAULT_VALUE = 0

        /**
         * The input is cut to whole seconds, then hours holds seconds/60 and minutes holds that
         * /60. For example, 3,725,000 ms gives 3725 s, hours 62 and minutes 1, so the result is "1
         * h 2 min"; 90,000 ms gives "1 min"; 45,000 ms gives "45 s".
         */
        fun formatDuration(duration: Long): String {
            val duration = TimeUnit.MILLISECONDS.toSeconds(duration)
            var hours = duration / 60
            val minutes = hours / 60
            return when {
                minutes > 0 -> {
                    hours %= 60
                    "$minutes h $hours min"
                }
                hours > 0 -> {
                    "$hours min"
                }
                else -> "$duration s"
            }
        }
    }

    private var ageRestricted: IAgeRestricted? = null
    /**
     * Held weakly and replaced on every bindMedia, so the row never keeps the provider alive.
     */
    open var contextQueueProvider: WeakReference<IMediaContextQueueProvider?> =
        WeakReference(null)

    /**
     * Starts as an empty MutableLiveData whose value is null, so the first bindMedia always sees a
     * different media id and swaps in the manager's observable.
     */
    var progressLD: LiveData<MediaProgressEntity> = MutableLiveData()

    private var clickListenerRef: WeakReference<IMediaClickableViewHolderListener?>? = null
    /**
     * Stored through a WeakReference, so the getter returns null once the listener has been
     * collected.
     */
    var clickListener: IMediaClickableViewHolderListener?
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference(value)
        }

    override val mediaDuration: Long
        get() = mediaModel?.mediaDuration ?: 0

    /**
     * Every view slot defaults to null here; subclasses override the ones their layout has, and
     * all uses go through safe calls.
     */
    override val image: ImageView? = null
    override val duration: TextView? = null
    override val position: TextView? = null
    override val fixedDuration: TextView? = null
    override val progress: ProgressBar? = null
    override val bwdButton: ImageView? = null
    override val prevButton: ImageView? = null
    override val nextButton: ImageView? = null
    override val fwdButton: ImageView? = null
    override val loading: View? = null
    override val episodeTitleView: TextView? = null
    override val originTitleView: TextView? = null

    abstract val playingColor: Int
    abstract val idleColor: Int

    open val repeatMediaQueue: Boolean = false

    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = mediaHandlingScreen?.mediaPlaybackManager

    // MediaControl interface

    override val progressViews: List<IProgressView> = ArrayList()

    /**
     * Three cases in order. An active, unfinished row that is not playing an ad uses the manager's
     * live position, or 1 when the manager is missing. Otherwise it uses saved progress if that is
     * unfinished by duration. Otherwise it returns 0.
     */
    override val mediaProgressPosition: Long
        get() {
            val progressEntity = progressLD.value
            return when {
                isActive() && !isFinished() && mediaPlaybackManager?.isPlayingAd != true -> mediaPlaybackManager?.position
                    ?: 1
                progressEntity != null && progressEntity.isUnfinishedByDuration -> progressEntity.progress
                else -> DEFAULT_VALUE.toLong()
            }
        }

    /**
     * True only when the manager's active playback has this row's media id and the manager reports
     * an ad.
     */
    override val isActiveModelPlayingAd: Boolean
        get() {
            val mediaManager = mediaPlaybackManager
            val activePlayback = mediaManager?.getActivePlayback()
            return activePlayback != null && activePlayback.mediaId == mediaModel?.mediaId && mediaManager?.isPlayingAd == true
        }

    /**
     * While this row is active and has played no more than the manager's minimum time, it never
     * counts as finished. Otherwise it is finished only if saved progress is finished by duration
     * and the manager is not playing or pausing that id. With no saved progress it is false.
     */
    override fun isFinished(): Boolean {
        val progressManager = MediaProgressManager.getInstance(itemView.context)
        val minimumTimePlayed = progressManager
            .getMinimumTimePlayedByMediaType(1)
        if (isActive() && getPlaybackPosition() <= minimumTimePlayed) {
            return false
        }

        return progressLD.value?.let {
            val isPlayingAlready = mediaPlaybackManager?.isPlayingOrPaused(it.mediaId) == true

            it.isFinishedByDuration && !isPlayingAlready
        } ?: false
    }

    /**
     * Another item became active, so this row only refreshes to drop any playing look.
     */
    override fun linkActivePlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) {
            val context = itemView.context
            refreshProgressViews(context)
            return
        }

        super<IMediaControl>.linkActivePlayback(model)
    }

    /**
     * Callbacks for other media are ignored so only the matching row starts.
     */
    override fun onInitPlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) return

        super<IMediaControl>.onInitPlayback(model)
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) return

        super<IMediaControl>.onStartPlayback(model)
    }

    /**
     * Inactive rows just repaint as idle. The active row keeps the playing colour even while
     * paused.
     */
    override fun onPausePlayback() {
        if (!isActive()) {
            resetPlayingState()
            return
        }

        super<IMediaControl>.onPausePlayback()
        setBackgroundColor(true)
    }

    override fun onResumePlayback() {
        if (!isActive()) {
            resetPlayingState()
            return
        }

        super<IMediaControl>.onResumePlayback()
        setBackgroundColor(true)
    }

    /**
     * Refreshes after the default stop handling so the row shows its saved progress again.
     */
    override fun onStopPlayback() {
        super<IMediaControl>.onStopPlayback()

        val context = itemView.context
        refreshProgressViews(context)
    }

    /** Plays the row's media as a tap on the row does, repeating the queue as the row asks. */
    open fun onPlayButtonClick() {
        mediaModel?.let { clickListener?.onHolderClick(this, it, repeatMediaQueue) }
    }

    // MediaManagerListener interface

    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
        // Registers with the manager found through mediaHandlingScreen, not with the argument.
        mediaPlaybackManager?.addListener(this)
    }

    // Lifecycle

    override fun bindAgeRestricted(ageRestricted: IAgeRestricted) {
        super.bindAgeRestricted(ageRestricted)
        // Stored before resetPlayingState so the reset sees the restriction.
        this.ageRestricted = ageRestricted
        resetPlayingState()
    }

    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)

        // mediaModel must have been set by super.bindMedia; if it is null, this throws.
        val mediaModel = mediaModel ?: throw IllegalArgumentException("mediaModel is null")

        contextQueueProvider = WeakReference(queueProvider)
        // The LiveData is swapped only when the media id changes, so rebinding the same item keeps
        // its observer. The binding activity must be an AppCompatActivity; the cast throws
        // otherwise, null included.
        if (progressLD.value?.mediaId != mediaModel.mediaId) {
            val activity = mediaHandlingScreen?.mediaBindingActivity as AppCompatActivity
            // Observers of the previous item are removed first, so old progress updates cannot
            // refresh this recycled row.
            progressLD.removeObservers(activity)
            progressLD = MediaProgressManager.getInstance(activity).getCurrentUserProgressObservableByMediaId(mediaModel.mediaId)
            progressLD.observe(activity) {
                refreshProgressViews(itemView.context)
            }
        }
        val context = itemView.context
        refreshProgressViews(context)
    }

    /**
     * Paired with onViewDetachedFromWindow so only on-screen rows receive playback callbacks.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        mediaPlaybackManager?.addListener(this)
        mediaHandlingScreen?.addMediaManagerListener(this)
        resetPlayingState()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        mediaPlaybackManager?.removeListener(this)
        mediaHandlingScreen?.removeMediaManagerListener(this)
    }

    // UI

    fun resetPlayingState() {
        val isAgeRestricted = ageRestricted?.isAgeRestricted(context) == true
        // A restricted row disables the play button's child views and leaves its icon and
        // background unchanged.
        if (isAgeRestricted) {
            playButton?.let { disableChildrenViewTree(it) } // to disable age restricted button icon navigation
        } else {
            playButton?.isEnabled = true
            setBackgroundColor(isActive())
            when (isActive()) {
                true -> {
                    // While active, the button shows play when paused and pause when playing. Only
                    // the inactive branch sets the click listener.
                    val icon = if (isPaused()) {
                        playIconRes
                    } else {
                        pauseIconRes
                    }
                    this.playButton?.setImageResource(icon)
                }

                else -> {
                    this.playButton?.setImageResource(playIconRes)
                    this.playButton?.setOnClickListener { onPlayButtonClick() }
                }
            }
        }
    }

    override fun refreshFixedDuration(context: Context) {
        if (isFinished()) {
            bindFinished(context)
        } else {
            bindProgress(context)
        }
    }

    open fun bindFinished(context: Context) {
        fixedDuration?.text = itemView.context.getString(R.string.finished_episode)
    }

    open fun bindProgress(context: Context) {
        val itemPlaybackPosition = mediaProgressPosition
        val itemPlaybackDuration = mediaDuration
        // Example: with a duration of 600,000 ms and a position of 540,000 ms, 60 s remain, which
        // is not under 60, so the text is "remaining" with "1 min". At 550,000 ms the
        // remaining_end text is used. A position of 0, or one at or past the duration, shows the
        // full duration.
        val durationText = if (itemPlaybackPosition in 1L..<itemPlaybackDuration) {
            val remaining = itemPlaybackDuration - itemPlaybackPosition
            if (TimeUnit.MILLISECONDS.toSeconds(remaining) < 60) {
                context.getString(R.string.remaining_end)
            } else {
                context.getString(R.string.remaining, formatDuration(remaining))
            }
        } else {
            formatDuration(mediaDuration)
        }

        // The text is assigned only when it changed, which avoids needless TextView updates on
        // each refresh.
        if (fixedDuration?.text != durationText) {
            fixedDuration?.text = durationText
        }
    }

    override fun refreshProgressViews(context: Context) {
        resetPlayingState()
        super<IMediaProgressView>.refreshProgressViews(context)
    }

    /**
     * The chosen value goes to setBackgroundResource, so playingColor and idleColor must be
     * resource ids.
     */
    open fun setBackgroundColor(isPlaying: Boolean) {
        val color = if (isPlaying) {
            playingColor
        } else {
            idleColor
        }

        itemView.setBackgroundResource(color)
    }

    override fun setPositionAbsolute(pos: Long) {
        super<IMediaControl>.setPositionAbsolute(pos)
        // Seeking only redraws the row that owns the active playback.
        if (isActive()) {
            val context = itemView.context
            refreshProgressViews(context)
        }
    }
}
