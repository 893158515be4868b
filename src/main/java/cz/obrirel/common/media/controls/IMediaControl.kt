package cz.obrirel.common.media.controls

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.util.CommonUtil

/**
 * Interface for media playback control layout.
 */
interface IMediaControl : IMediaPlaybackListener, IMediaEnabledContext {
    /**
     * Gets the View holding the image/icon.
     */
    val image: ImageView?

    /**
     * Gets the origin (parent) name TextView.
     */
    val originTitleView: TextView?

    /**
     * Gets the episode title TextView.
     */
    val episodeTitleView: TextView?

    val position: TextView?

    val duration: TextView?

    val fwdButton: ImageView?

    val bwdButton: ImageView?

    val prevButton: ImageView?

    val nextButton: ImageView?

    val playButton: ImageView?

    val progress: ProgressBar?

    val loading: View?

    /**
     * Optional drawable to display, when there is no image provided
     */
    val imagePlaceholder: Drawable?
        get() = null

    val playIconRes: Int

    val pauseIconRes: Int

    /**
     * Binds this layout to provided model.
     */
    fun linkActivePlayback(model: IBaseMediaModel) {
        paused = mediaPlaybackManager?.isPaused == true
        if (paused) {
            playButton?.setImageResource(playIconRes)
        } else {
            playButton?.setImageResource(pauseIconRes)
        }

        // The listener reads paused when clicked, not when bound, so later pause/resume callbacks
        // change what the same click does.
        playButton?.setOnClickListener {
            if (paused) {
                mediaPlaybackManager?.resume()
                onResumeClicked()
            } else {
                mediaPlaybackManager?.pause()
                onPauseClicked()
            }
        }

        setOriginTitle(model.originTitle)
        setEpisodeTitle(model.mediaTitle)

        try {
            image?.let {
                Glide
                    .with(it)
                    .load(getImgUrlFromModel(model))
                    .placeholder(imagePlaceholder)
                    .into(it)
            }
        } catch (e: IllegalArgumentException) {
            // the image is optional, failures to load it are ignored
        }

        // fall back to the duration of the active playback
        var duration = model.mediaDuration
        // A zero model duration falls back to the manager's duration only when this model is the
        // active playback, so another item's length is never shown.
        if ((duration == 0L) && (mediaPlaybackManager?.getActivePlayback()?.mediaId == model.mediaId)) {
            duration = mediaPlaybackManager?.duration ?: 0L
        }

        if (duration <= 0) {
            this.duration?.visibility = getInvisibilityFlagForView()
        } else {
            this.duration?.visibility = View.VISIBLE
        }

        // The text uses the fallback duration, matching the visibility chosen above.
        this.duration?.text = with(CommonUtil) { duration.formatMediaLengthToString() }

        // Loading shows only when the manager exists and reports neither playing nor paused; a
        // null manager hides it.
        loading?.visibility = if (mediaPlaybackManager?.isPlayingOrPaused() == false) View.VISIBLE else getInvisibilityFlagForView()

        // buttons
        playButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused() ?: false
        nextButton?.isEnabled = mediaPlaybackManager?.getNextInQueue(model) != null
        prevButton?.isEnabled = mediaPlaybackManager?.getPreviousInQueue(model) != null

        // Seekability overrides the duration visibility chosen above: a non-seekable model always
        // hides duration.
        val isMediaSeekable = model is ISeekableModel
        this.position?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        this.duration?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        // Seek controls are enabled only when media is playing or paused and the model is
        // seekable; a null manager disables them.
        progress?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        bwdButton?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        bwdButton?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        fwdButton?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        fwdButton?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        toggleAdLayout(mediaPlaybackManager?.isPlayingAd ?: false, mediaPlaybackManager?.adModel)
    }

    /**
     * Returns an invisibility flag for provided view (defaults to View.INVISIBLE).
     */
    fun getInvisibilityFlagForView(view: View? = null): Int {
        // Returns INVISIBLE for every view, so layouts keep their space; an override can return
        // GONE, optionally per view.
        return View.INVISIBLE
    }

    /**
     * Gets an image URL to download from IBaseMediaModel
     */
    fun getImgUrlFromModel(model: IBaseMediaModel): String? {
        return model.mediaImageUrl
    }

    /**
     * Optionally. Called when the ad video is playing.
     */
    override fun onAdPlaying(ad: IMediaAdModel) {
        toggleAdLayout(true, ad)
    }

    /**
     * Optionally. Called when the ad video stops playing.
     */
    override fun onAdStopped(ad: IMediaAdModel) {
        toggleAdLayout(false, ad)
    }

    /**
     * Optionally. Toggles the layout for ad playback.
     */
    fun toggleAdLayout(isAdPlaying: Boolean, adModel: IMediaAdModel?) {}

    /**
     * Returns a duration of the currently playing media.
     */
    fun getPlaybackDuration(): Long {
        return mediaPlaybackManager?.duration ?: 0L
    }

    /**
     * Returns a position of the currently playing media.
     */
    fun getPlaybackPosition(): Long {
        return mediaPlaybackManager?.position ?: 0L
    }

    /**
     * Sets the text for top/origin TextView.
     */
    fun setOriginTitle(text: CharSequence?) {
        // Skipping an unchanged text avoids re-setting the view on every refresh.
        if (originTitleView?.text != text) {
            originTitleView?.text = text
        }
    }

    /**
     * Sets the text for the main TextView.
     */
    fun setEpisodeTitle(text: CharSequence?) {
        if (episodeTitleView?.text != text) {
            episodeTitleView?.text = text
        }
    }

    /**
     * Sets the progress bar progress.
     */
    fun setProgressPercent(percent: Int) {
        // Returns early when the value is unchanged; a null progress bar also fails the check, and
        // the later safe call then does nothing.
        if (progress?.progress == percent) {
            return
        }

        progress?.progress = percent
    }

    /**
     * Sets the buffered progress bar display progress.
     */
    fun setBufferedProgressPercent(percent: Int) {
        if (progress?.secondaryProgress == percent) {
            return
        }

        progress?.secondaryProgress = percent
    }

    /**
     * Sets the correct absolute (calculating minutes etc.) position value to the TextView.
     */
    fun setPositionAbsolute(position: Long) {
        this.position?.text = with(CommonUtil) { position.formatMediaLengthToString() }
    }

    /**
     * Init and start both show the pause icon, since playback is expected to be running from here
     * on.
     */
    override fun onInitPlayback(model: IBaseMediaModel) {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    fun onPauseClicked() {
        /* NOOP */
    }

    override fun onPausePlayback() {
        paused = true
        playButton?.setImageResource(playIconRes)
    }

    fun onResumeClicked() {
        /* NOOP */
    }

    override fun onResumePlayback() {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    /**
     * paused is left unchanged here; the play button stays enabled so playback can be started
     * again.
     */
    override fun onStopPlayback() {
        playButton?.setImageResource(playIconRes)
        setProgressPercent(0)
        setBufferedProgressPercent(0)
        this.position?.visibility = getInvisibilityFlagForView()
        this.duration?.visibility = getInvisibilityFlagForView()
        nextButton?.isEnabled = false
        prevButton?.isEnabled = false
        fwdButton?.isEnabled = false
        bwdButton?.isEnabled = false
        playButton?.isEnabled = true
        loading?.visibility = getInvisibilityFlagForView()
    }

    companion object {
        /**
         * Shared by every IMediaControl instance, as interfaces cannot hold per-instance state;
         * all bound controls see one paused value.
         */
        var paused = false
    }
}
