/*
 * Inflates a mini video player layout into a PlayerWidgetFrame and ties its close and play/pause
 * buttons to the linked player's playback. Linking a player fills in the title, syncs the button
 * icon and registers this view as a playback listener, so isPlaying changes keep the icon current.
 */
package cz.obrirel.torvelor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.obrirel.cns.video.IVideoPlayer
import cz.obrirel.cns.video.PlayerWidgetFrame
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.torvelor.R

class TorvelorVideoMiniPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG
) : PlayerWidgetFrame(context, attrs, defStyleAttr), PlayerListener {

    init {
        // The layout must be inflated before the child views below are looked up.
        LayoutInflater.from(context).inflate(R.layout.view_video_miniplayer_group, this, true)
    }

    /**
     * These properties must be declared after the inflating init block, because Kotlin runs
     * initializers in declaration order.
     */
    private val playerView: Exo2PlayerView = findViewById(R.id.mini_player_view)
    private val titleView: TextView? = findViewById(R.id.video_miniplayer_title)
    private val playButton = findViewById<ImageView>(R.id.video_miniplayer_play)

    init {
        findViewById<View>(R.id.video_miniplayer_close)?.setOnClickListener {
            closeWidget()
        }
        playButton.setOnClickListener {
            if (playerManager?.playback?.playbackStates?.isPlaying == true) {
                playerManager?.playback?.pause()
            } else {
                playerManager?.playback?.play()
            }
            // Refreshes the icon at once instead of waiting for the onIsPlayingChange callback.
            updatePlayButton()
        }
    }

    override val exoPlayerView: Exo2PlayerView? get() = playerView

    override fun linkPlayer(source: IVideoPlayer, forceInactiveLink: Boolean) {
        super.linkPlayer(source, forceInactiveLink)
        titleView?.text = playerManager?.playback?.currentMedia?.notificationMedia?.currentContentTitle
        updatePlayButton()
        // Registers only after super.linkPlayer, so playerManager refers to the newly linked
        // player.
        playerManager?.playback?.listenersHolder?.registerListener(this)
    }

    override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
        updatePlayButton()
    }

    override fun show() {
        updatePlayButton()
        // Posting runs the aspect-ratio update later on the UI thread, after show() has returned.
        exoPlayerView?.post(this::updatePlayerViewAspectRatio)
        super.show()
    }

    /**
     * A missing player or state counts as not playing, so the play icon shows.
     */
    private fun updatePlayButton() {
        playButton?.setImageResource(
            if (playerManager?.playback?.playbackStates?.isPlaying == true) R.drawable.ic_video_pause else R.drawable.ic_video_play
        )
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG: Int = 0
    }

}
