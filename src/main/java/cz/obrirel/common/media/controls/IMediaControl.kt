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
    fun getImage(): ImageView?

    /**
     * Gets the origin (parent) name TextView.
     */
    fun getOriginTitleView(): TextView?

    /**
     * Gets the episode title TextView.
     */
    fun getEpisodeTitleView(): TextView?

    fun getPosition(): TextView?

    fun getDuration(): TextView?

    fun getFwdButton(): ImageView?

    fun getBwdButton(): ImageView?

    fun getPrevButton(): ImageView?

    fun getNextButton(): ImageView?

    fun getPlayButton(): ImageView?

    fun getProgress(): ProgressBar?

    fun getLoading(): View?

    /**
     * Optional drawable to display, when there is no image provided
     */
    fun getImagePlaceholder(): Drawable? {
        return null
    }

    fun getPlayIconRes(): Int

    fun getPauseIconRes(): Int

    /**
     * Binds this layout to provided model.
     */
    fun linkActivePlayback(model: IBaseMediaModel) {
        paused = mediaPlaybackManager?.isPaused == true
        if (paused) {
            getPlayButton()?.setImageResource(getPlayIconRes())
        } else {
            getPlayButton()?.setImageResource(getPauseIconRes())
        }

        // The listener reads paused when clicked, not when bound, so later pause/resume callbacks
        // change what the same click does.
        getPlayButton()?.setOnClickListener {
            if (paused) {
                onResumeClicked()
            } else {
                onPauseClicked()
            }
        }

        setOriginTitle(model.originTitle)
        setEpisodeTitle(model.mediaTitle)

        try {
            getImage()?.let {
                Glide
                    .with(it)
                    .load(getImgUrlFromModel(model))
                    .placeholder(getImagePlaceholder())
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
            getDuration()?.visibility = getInvisibilityFlagForView()
        } else {
            getDuration()?.visibility = View.VISIBLE
        }

        // The text uses the model's own duration, not the fallback, so a zero model duration still
        // formats zero here while visibility above followed the fallback.
        getDuration()?.text = with(CommonUtil) { model.mediaDuration.formatMediaLengthToString() }

        // Loading shows only when the manager exists and reports neither playing nor paused; a
        // null manager hides it.
        getLoading()?.visibility = if (mediaPlaybackManager?.isPlayingOrPaused() == false) View.VISIBLE else getInvisibilityFlagForView()

        // buttons
        getPlayButton()?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused() ?: false
        getNextButton()?.isEnabled = mediaPlaybackManager?.getNextInQueue(model) != null
        getPrevButton()?.isEnabled = mediaPlaybackManager?.getPreviousInQueue(model) != null

        // Seekability overrides the duration visibility chosen above: a non-seekable model always
        // hides duration.
        val isMediaSeekable = model is ISeekableModel
        getPosition()?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        getDuration()?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        // Seek controls are enabled only when media is playing or paused and the model is
        // seekable; a null manager disables them.
        getProgress()?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        getBwdButton()?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        getBwdButton()?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
        getFwdButton()?.isEnabled = if (mediaPlaybackManager?.isPlayingOrPaused() ?: false) isMediaSeekable else false
        getFwdButton()?.visibility = if (isMediaSeekable) View.VISIBLE else getInvisibilityFlagForView()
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
        if (getOriginTitleView()?.text != text) {
            getOriginTitleView()?.text = text
        }
    }

    /**
     * Sets the text for the main TextView.
     */
    fun setEpisodeTitle(text: CharSequence?) {
        if (getEpisodeTitleView()?.text != text) {
            getEpisodeTitleView()?.text = text
        }
    }

    /**
     * Sets the progress bar progress.
     */
    fun setProgressPercent(percent: Int) {
        // Returns early when the value is unchanged; a null progress bar also fails the check, and
        // the later safe call then does nothing.
        if (getProgress()?.progress == percent) {
            return
        }

        getProgress()?.progress = percent
    }

    /**
     * Sets the buffered progress bar display progress.
     */
    fun setBufferedProgressPercent(percent: Int) {
        if (getProgress()?.secondaryProgress == percent) {
            return
        }

        getProgress()?.secondaryProgress = percent
    }

    /**
     * Sets the correct absolute (calculating minutes etc.) position value to the TextView.
     */
    fun setPositionAbsolute(position: Long) {
        getPosition()?.text = with(CommonUtil) { position.formatMediaLengthToString() }
    }

    /**
     * Init and start both show the pause icon, since playback is expected to be running from here
     * on.
     */
    override fun onInitPlayback(model: IBaseMediaModel) {
        paused = false
        getPlayButton()?.setImageResource(getPauseIconRes())
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        paused = false
        getPlayButton()?.setImageResource(getPauseIconRes())
    }

    fun onPauseClicked() {
        /* NOOP */
    }

    override fun onPausePlayback() {
        paused = true
        getPlayButton()?.setImageResource(getPlayIconRes())
    }

    fun onResumeClicked() {
        /* NOOP */
    }

    override fun onResumePlayback() {
        paused = false
        getPlayButton()?.setImageResource(getPauseIconRes())
    }

    /**
     * paused is left unchanged here; the play button stays enabled so playback can be started
     * again.
     */
    override fun onStopPlayback() {
        getPlayButton()?.setImageResource(getPlayIconRes())
        setProgressPercent(0)
        setBufferedProgressPercent(0)
        getPosition()?.visibility = getInvisibilityFlagForView()
        getDuration()?.visibility = getInvisibilityFlagForView()
        getNextButton()?.isEnabled = false
        getPrevButton()?.isEnabled = false
        getFwdButton()?.isEnabled = false
        getBwdButton()?.isEnabled = false
        getPlayButton()?.isEnabled = true
        getLoading()?.visibility = getInvisibilityFlagForView()
    }

    companion object {
        /**
         * Shared by every IMediaControl instance, as interfaces cannot hold per-instance state;
         * all bound controls see one paused value.
         */
        var paused = false
    }
}
