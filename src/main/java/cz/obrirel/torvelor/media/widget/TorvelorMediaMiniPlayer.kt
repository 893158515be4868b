/*
 * Mini player view for media playback: it inflates its own layout, binds the base MediaMiniPlayer
 * slots to child views by id, and applies four colours from XML attributes. Playback control goes
 * through the IMediaPlaybackManager of the hosting activity, which is looked up on every access
 * rather than stored. Pause, resume and exit taps are reported to CommonStatUtil with a type taken
 * from the active playback. Tapping the body opens MediaActivity on its player screen.
 */
package cz.obrirel.torvelor.media.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.stat.CommonStatUtil
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity

class TorvelorMediaMiniPlayer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MediaMiniPlayer(context, attrs, defStyleAttr) {

    /**
     * These slots are fixed at null, so this player offers no previous, back, forward or next
     * buttons.
     */
    override val prevButton: ImageView? = null
    override val bwdButton: ImageView? = null
    override val fwdButton: ImageView? = null
    override val nextButton: ImageView? = null

    override var position: TextView? = null
    override var duration: TextView? = null

    /**
     * Each view getter runs findViewById on every read, so it returns null until the layout is
     * inflated in init.
     */
    override val loading: View?
        get() = findViewById(R.id.player_loading)

    override val image: ImageView?
        get() = findViewById(R.id.podcast_miniplayer_image)

    override val playButton: ImageView?
        get() = findViewById(R.id.media_miniplayer_icon)

    override val progress: ProgressBar?
        get() = findViewById(R.id.media_miniplayer_progress)

    override val imagePlaceholder: Drawable?
        get() = ContextCompat.getDrawable(context, R.drawable.ic_podcast_placeholder)

    override val originTitleView: TextView?
        get() = findViewById(R.id.media_miniplayer_origin_title)

    override val episodeTitleView: TextView?
        get() = findViewById(R.id.media_miniplayer_title)

    override val playIconRes: Int
        get() =  R.drawable.ic_media_play

    override val pauseIconRes: Int
        get() =  R.drawable.ic_media_pause

    /**
     * This is null when the activity is not an IMediaServiceHandlingScreen, and every caller below
     * then skips its manager calls.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = activity.let { it as? IMediaServiceHandlingScreen }?.mediaPlaybackManager

    /**
     * Each colour setter stores the value and pushes it straight to its view. The field defaults
     * reach no view until a setter runs.
     */
    var progressColor: Int = Color.DKGRAY
        set(value) {
            field = value
            progress?.progressTintList = ColorStateList.valueOf(field)
        }

    var bgColor: Int = Color.WHITE
        set(value) {
            field = value
            val group: ViewGroup? = findViewById(R.id.media_miniplayer_group)
            group?.setBackgroundColor(field)
        }

    var originTitleColor: Int = Color.BLACK
        set(value) {
            field = value
            originTitleView?.setTextColor(field)
        }

    var episodeTitleColor: Int = Color.DKGRAY
        set(value) {
            field = value
            episodeTitleView?.setTextColor(field)
        }

    override fun onPauseClicked() {
        val playback = this.mediaPlaybackManager?.getActivePlayback()
        // Maps the playback to a stat type: a podcast episode gives "podcast", TTS gives "tts",
        // and anything else, including a missing manager, gives null.
        val type = when (playback) {
            is PodcastEpisodeModel -> "podcast"
            is TtsMediaModel -> "tts"
            else -> null
        }
        CommonStatUtil.hitMiniPlayerAction("pause", type)
    }

    override fun onResumeClicked() {
        val playback = this.mediaPlaybackManager?.getActivePlayback()
        val type = if (playback is PodcastEpisodeModel) "podcast" else "tts"
        CommonStatUtil.hitMiniPlayerAction("play", type)
    }

    init {
        // Inflation must come first, because the colour setters below look up their views by id
        // and would find nothing before it.
        LayoutInflater.from(context).inflate(R.layout.view_media_miniplayer_group, this, true)

        attrs?.let {
            // Indices into R.styleable.MediaMiniplayer
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MediaMiniplayer)
            this.bgColor = ta.getColor(0, Color.WHITE)
            this.originTitleColor = ta.getColor(2, Color.BLACK)
            this.episodeTitleColor = ta.getColor(1, Color.DKGRAY)
            this.progressColor = ta.getColor(3, Color.DKGRAY)
            ta.recycle()
        }

        val closeButton = findViewById<View>(R.id.media_miniplayer_close)
        closeButton.setOnClickListener { onExitClick(this, it) }

        val miniPlayerGroup = findViewById<View>(R.id.media_miniplayer_group)
        miniPlayerGroup.setOnClickListener { onOpenPlayerClick(context, it) }
    }

    private fun onOpenPlayerClick(context: Context, view: View) {
        MediaActivity.startActivity(context, MediaActivity.StartingPoint.PLAYER)
    }


    companion object {
        private fun onExitClick(player: TorvelorMediaMiniPlayer, view: View) {
            // The playback is captured before stop() so that the reported type reflects what was
            // playing, even if stopping changes the active playback.
            val mediaPlayback = player.mediaPlaybackManager?.getActivePlayback()
            player.mediaPlaybackManager?.stop()
            player.visibility = View.GONE

            val type = when (mediaPlayback) {
                is PodcastEpisodeModel -> "podcast"
                is TtsMediaModel -> "tts"
                else -> null
            }
            CommonStatUtil.hitMiniPlayerAction("exit", type)
        }
    }

}
