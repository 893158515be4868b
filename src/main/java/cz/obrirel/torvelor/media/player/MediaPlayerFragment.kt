/*
 * Inflates the player layout and exposes its views through the IMediaControl getters of the
 * playback manager's control interface. The manager is reached through the hosting activity, and
 * the buttons, seek bar and speed button are wired only once both the view and the manager exist.
 * The fragment also listens to the manager for speed changes. onDestroyView drops the binding, so
 * every view getter returns null, and then unregisters from the manager and the activity.
 */
package cz.obrirel.torvelor.media.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ViewMediaPlayerGroupBinding
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils.createNextClickListener
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils.createPrevClickListener
import cz.obrirel.torvelor.stat.TorvelorStatUtil

/**
 * The player page of the media screen: artwork, titles, position and the playback controls of
 * the active media, linked to the playback manager as one of its controls.
 */
class MediaPlayerFragment : Fragment(), IMediaControl, IMediaManagerListener {

    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: ViewMediaPlayerGroupBinding? = null

    /**
     * This is resolved through the activity on every access; it is null when the host doesn't
     * implement IMediaServiceHandlingScreen or the fragment is detached.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewMediaPlayerGroupBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? IMediaServiceHandlingScreen)?.addMediaManagerListener(this)
        // The manager may already exist, in which case the controls are wired at once; otherwise
        // the activity listener registered above delivers it later.
        mediaPlaybackManager?.let { onMediaManagerReady(it) }
    }

    /** The manager may come after the view; the controls are wired on whichever comes last. */
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
        // A manager that arrives after the view is gone wires nothing.
        val binding = _binding ?: return
        // Registering as listener is what brings onChangePlaybackSpeed calls.
        mediaManager.addListener(this)
        binding.playerNext.setOnClickListener(createNextClickListener())
        binding.playerPrev.setOnClickListener(createPrevClickListener())
        binding.playerForward10.setOnClickListener {
            TorvelorStatUtil.hitMediaForward()
            // The click handlers look up mediaPlaybackManager again at click time instead of
            // keeping the mediaManager parameter.
            mediaPlaybackManager?.fastForward()
        }
        binding.playerBack10.setOnClickListener {
            TorvelorStatUtil.hitMediaBackward()
            mediaPlaybackManager?.rewind()
        }
        binding.playerSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The bar shows the position as a share of its max (the manager reports percent).
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The progress over max scales the duration: a duration of 600 with progress 25 of
                // max 100 seeks to 150.
                mediaPlaybackManager?.apply { seekTo(duration * seekBar.progress / seekBar.max) }
            }
        })
        binding.playerSpeed.setOnClickListener {
            mediaPlaybackManager?.let { manager ->
                MediaPlaybackSpeedDialog(manager).show(childFragmentManager, MediaPlaybackSpeedDialog::class.java.simpleName)
            }
        }
        // The speed label shows the current speed at once, without waiting for a change.
        updateSpeed(mediaManager.playbackSpeed)
    }

    override fun onChangePlaybackSpeed(playbackSpeed: Float) {
        updateSpeed(playbackSpeed)
    }

    private fun updateSpeed(playbackSpeed: Float) {
        // Once the view is destroyed, _binding is null and nothing is written.
        _binding?.playerSpeed?.text = getString(R.string.playback_speed_value, playbackSpeed)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        // Removal goes through the activity's current manager, the same lookup that was used when
        // registering.
        mediaPlaybackManager?.removeListener(this)
        (activity as? IMediaServiceHandlingScreen)?.removeMediaManagerListener(this)
    }

    /**
     * These getters answer null after onDestroyView, because they all read _binding.
     */
    override val image: ImageView? get() = _binding?.playerImage

    /**
     * This is null while the fragment has no context.
     */
    override val imagePlaceholder get() = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_podcast_placeholder) }

    override val originTitleView: TextView? get() = _binding?.playerSeriesTitle

    override val episodeTitleView: TextView? get() = _binding?.playingEpisodeTitle

    override val position: TextView? get() = _binding?.playerCurrentTime

    override val duration: TextView? get() = _binding?.playerDuration

    override val fwdButton: ImageView? get() = _binding?.playerForward10

    override val bwdButton: ImageView? get() = _binding?.playerBack10

    override val prevButton: ImageView? get() = _binding?.playerPrev

    override val nextButton: ImageView? get() = _binding?.playerNext

    override val playButton: ImageView? get() = _binding?.playerPlay

    override val progress: ProgressBar? get() = _binding?.playerSeek

    override val loading: View? get() = _binding?.playerLoading

    override val playIconRes: Int get() = R.drawable.ic_media_play

    override val pauseIconRes: Int get() = R.drawable.ic_media_pause
}
