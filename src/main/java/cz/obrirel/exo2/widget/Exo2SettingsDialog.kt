/*
 * Shows two levels of bottom-sheet settings: a main sheet with rows for video quality, audio
 * track, subtitles and playback speed, and a list sheet with the choices for one of those rows.
 * Current values are fetched through getPlaybackParams and getPlaybackStates each time they are
 * needed, and a picked choice goes back through updateTrackTypeFormat or updatePlaybackSpeed. As a
 * player listener it refreshes row texts and the checked choice when player events arrive. Row
 * views are stored when the main sheet is built, while the list container and checked row exist
 * only while a list sheet is open.
 */
package cz.obrirel.exo2.widget

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Exo2SettingsDialog(
    val context: Context,
    private val updateTrackTypeFormat: (TrackTypeFormat) -> Unit,
    private val updatePlaybackSpeed: (Float) -> Unit,
    private val getPlaybackParams: () -> SznPlaybackParameters?,
    private val getPlaybackStates: () -> PlaybackStatesSnapshot?,
) : PlayerListener, PlayerWidgetListener {

    /**
     * Row fields are set by showSettingsDialog and stay null until it runs, so the event callbacks
     * below do nothing before that.
     */
    private var subtitles: Exo2SettingsItemView? = null
    private var playbackScale: Exo2SettingsItemView? = null
    private var audio: Exo2SettingsItemView? = null
    private var video: Exo2SettingsItemView? = null
    /**
     * Container of the open list sheet's rows; setTrackTypeFormat scans its children by tag, and
     * it is null when no list sheet is open.
     */
    private var availableFormatsContainer: ViewGroup? = null
    /**
     * The single checked row in the open list; formatSelect is the only place that moves the check
     * after the list is built.
     */
    private var currentFormat: Exo2SettingsItemView? = null

    // Marks the row of the current format as checked once the list has been posted
    private val action: () -> Unit = {
        currentFormat?.isChecked = true
    }

    /**
     * Builds a list sheet with one row per choice, with the choice value stored in the row's tag.
     * The row matching current becomes currentFormat. Closing the list re-shows previous, which is
     * the main sheet hidden when the list opened.
     */
    fun showItemDialog(
        context: Context,
        titleIcon: Int, titleText: Int,
        formats: Collection<Any>, current: Any?, previous: Dialog? = null,
    ) {
        BottomSheetDialog(context).apply {
            setContentView(R.layout.exo2_settings_formats_dialog_layout)
            // Opened fully expanded so the whole list is visible without dragging.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            findViewById<Exo2SettingsHeaderView>(R.id.exo2_settings_title)?.apply {
                setIcon(titleIcon)
                setText(titleText)
            }

            // The field is assigned before the loop because each row is inflated with
            // availableFormatsContainer as its parent for layout params, with attachToRoot false.
            findViewById<ViewGroup>(R.id.exo2_settings_formats).also { availableFormatsContainer = it }?.apply {
                formats.forEach { format ->
                    val itemView = LayoutInflater.from(context)
                            .inflate(R.layout.exo2_setting_format_row_layout, availableFormatsContainer, false)
                            .run {
                                this as? Exo2SettingsItemView
                            }
                    // Track formats match the current one by id, so a null current leaves no row
                    // checked. A row whose value and current are not both track formats or both
                    // Floats gets no text, but is still tagged and added.
                    if (format is TrackTypeFormat && (current == null || current is TrackTypeFormat)) {
                        if (format.id == (current as? TrackTypeFormat)?.id) {
                            currentFormat = itemView
                        }
                        itemView?.setText(format.getFormattedOutput(context))
                    } else if (format is Float && current is Float) {
                        if (format == current) {
                            currentFormat = itemView
                        }
                        itemView?.setText(getSpeedLabel(format))
                    }
                    itemView?.setOnClickListener { formatClick(it) }
                    // The tag is what formatClick sends to the player and what setTrackTypeFormat
                    // compares against.
                    itemView?.tag = format
                    availableFormatsContainer?.addView(itemView)
                }
                // The same action instance is posted each time; it checks whatever currentFormat
                // is when it runs, so a click before the delay still ends with the clicked row
                // checked.
                availableFormatsContainer?.postDelayed(action, SznExo2.Consts.POST_DELAY_MS)
            }

            findViewById<View>(R.id.exo2_settings_close)?.apply {
                setOnClickListener { dismiss() }
            }

            // Dismissal by the close button and cancellation both clear the list fields, so later
            // player events do not touch the closed sheet's rows, and both bring back the main
            // sheet.
            setOnDismissListener {
                availableFormatsContainer = null
                currentFormat = null
                previous?.show()
            }
            setOnCancelListener {
                availableFormatsContainer = null
                currentFormat = null
                previous?.show()
            }
            show()
        }
    }

    /**
     * Sends the tagged value to the player through the matching lambda, then moves the check at
     * once without waiting for a player event. The list sheet stays open.
     */
    private fun formatClick(view: View?) {
        when (val tag = view?.tag) {
            is TrackTypeFormat -> updateTrackTypeFormat(tag)
            is Float -> updatePlaybackSpeed(tag)
        }
        formatSelect(view)
    }

    /**
     * Unchecks the old row and checks the new one. Passing currentFormat itself just re-checks it,
     * and a view that is not an Exo2SettingsItemView leaves no row checked.
     */
    private fun formatSelect(view: View?) {
        currentFormat?.isChecked = false
        currentFormat = view as? Exo2SettingsItemView
        currentFormat?.isChecked = true
    }

    /**
     * Text for a main-sheet row. Audio and subtitles show the track only when there is more than
     * one choice, and a fixed string otherwise. Video that is not overridden shows the auto string
     * followed by the format in brackets, for example "Auto (720p)", and the non-breaking space
     * keeps the two together on one line.
     */
    private fun getFormatLabel(format: TrackTypeFormat): CharSequence {
        return when (format.trackType) {
            C.TRACK_TYPE_AUDIO -> {
                if ((trackTypeFormatsAudio()?.size ?: 0) > 1) {
                    format.getFormattedOutput(context)
                } else {
                    context.getString(R.string.exo2_track_selection_default)
                }
            }
            C.TRACK_TYPE_VIDEO -> {
                if (format.isOverriddenFormat) {
                    format.getFormattedOutput(context)
                } else {
                    SpannableStringBuilder(context.getString(R.string.exo2_track_selection_auto))
                            .append("\u00a0(")
                            .append(format.getFormattedOutput(context))
                            .append(")")
                }
            }
            C.TRACK_TYPE_TEXT -> {
                if ((trackTypeFormatsText()?.size ?: 0) > 1) {
                    format.getFormattedOutput(context)
                } else {
                    context.getString(R.string.exo2_track_selection_unavailable)
                }
            }
            else -> {
                format.getFormattedOutput(context)
            }
        }
    }

    /**
     * Uses at most two decimals and a US dot whatever the device locale, so 1.25f becomes "1.25x"
     * and 1.0f becomes "1x".
     */
    private fun getSpeedLabel(speed: Float): CharSequence {
        return PLAYBACK_SPEED_FORMAT.format(DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(speed))
    }

    override val logTag: String
        get() = TAG

    /**
     * Falls back to the default speed when no playback parameters are available.
     */
    private fun playbackSpeed(): Float {
        return getPlaybackParams.invoke()?.playbackSpeed ?: SznExo2.Consts.DEFAULT_PLAYBACK_SPEED
    }

    private fun setPlaybackSpeed(speed: Float) {
        playbackScale?.updateValueText(getSpeedLabel(speed))
    }

    /**
     * Checks the open list row whose tag equals the given format, then updates the main-sheet row
     * for that track type. Track types other than audio, video and text leave the main sheet
     * unchanged.
     */
    private fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat) {
        val viewsCount = availableFormatsContainer?.childCount ?: 0
        for (viewIndex in 0 until viewsCount) {
            val view = availableFormatsContainer?.getChildAt(viewIndex)
            val format = view?.tag as? TrackTypeFormat
            if (trackTypeFormat == format) {
                formatSelect(view)
            }
        }
        when (trackTypeFormat.trackType) {
            C.TRACK_TYPE_AUDIO -> {
                audio?.updateValueText(getFormatLabel(trackTypeFormat))
            }
            C.TRACK_TYPE_VIDEO -> {
                video?.updateValueText(getFormatLabel(trackTypeFormat))
            }
            C.TRACK_TYPE_TEXT -> {
                subtitles?.updateValueText(getFormatLabel(trackTypeFormat))
            }
        }
    }

    /**
     * Each of these getters calls getPlaybackParams again, so values are read fresh at every use
     * rather than cached.
     */
    private fun trackTypeFormatAudio(): TrackTypeFormat? {
        return getPlaybackParams.invoke()?.playbackAudioFormat
    }

    private fun trackTypeFormatText(): TrackTypeFormat? {
        return getPlaybackParams.invoke()?.playbackTextFormat
    }

    private fun trackTypeFormatVideo(): TrackTypeFormat? {
        return getPlaybackParams.invoke()?.playbackVideoFormat
    }

    private fun trackTypeFormatsAudio(): Collection<TrackTypeFormat>? {
        return getPlaybackParams.invoke()?.playbackAudioFormats
    }

    private fun trackTypeFormatsText(): Collection<TrackTypeFormat>? {
        return getPlaybackParams.invoke()?.playbackTextFormats
    }

    private fun trackTypeFormatsVideo(): Collection<TrackTypeFormat>? {
        return getPlaybackParams.invoke()?.playbackVideoFormats
    }

    /**
     * Builds the main sheet from the values current at opening time. Each row click hides this
     * sheet and opens a list sheet with this sheet as previous, so closing the list shows it
     * again.
     */
    fun showSettingsDialog(context: Context) {
        BottomSheetDialog(context).apply {
            setContentView(R.layout.exo2_settings_dialog_layout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            video = findViewById<Exo2SettingsItemView>(R.id.exo2_settings_video)?.also { itemView ->
                val isCasting = getPlaybackStates.invoke()?.isCasting == true
                val valueText = if (isCasting) {
                    this@Exo2SettingsDialog.context.getString(R.string.exo2_track_selection_auto)
                } else {
                    trackTypeFormatVideo()?.let { getFormatLabel(it) }
                }
                itemView.isEnabled = if (!isCasting) {
                    trackTypeFormatsVideo()?.size?.let { it > 1 } == true
                } else false
                itemView.updateValueText(valueText)
                itemView.setOnClickListener {
                    hide()
                    // The auto entry gets Int.MAX_VALUE so it sorts first, and the rest follow by
                    // descending height, for example auto, 1080, 720, 480.
                    val videoFormats = trackTypeFormatsVideo()?.sortedByDescending {
                        if (SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE == it) Int.MAX_VALUE else it.height
                    }
                    // The list checks the actual format only when the user overrode it; otherwise
                    // the auto entry is checked.
                    val videoFormatSelected = if (trackTypeFormatVideo()?.isOverriddenFormat == true) {
                        trackTypeFormatVideo()
                    } else {
                        SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE
                    }
                    // When there are no video formats, no list sheet is opened.
                    if (videoFormats != null) {
                        showItemDialog(context, R.drawable.exo2_icon_video_quality, R.string.exo2_track_selection_title_video, videoFormats, videoFormatSelected, this)
                    }
                }
            }

            audio = findViewById<Exo2SettingsItemView>(R.id.exo2_settings_audio)?.also { itemView ->
                val isCasting = getPlaybackStates.invoke()?.isCasting == true
                val valueText = if (isCasting) {
                    this@Exo2SettingsDialog.context.getString(R.string.exo2_track_selection_default)
                } else {
                    trackTypeFormatAudio()?.let { getFormatLabel(it) }
                }
                itemView.isEnabled = if (!isCasting) {
                    trackTypeFormatsAudio()?.size?.let { it > 1 } == true
                } else false
                itemView.updateValueText(valueText)
                itemView.setOnClickListener {
                    hide()
                    val audioFormats = trackTypeFormatsAudio()
                    // The checked audio row is the first one with the same language as the playing
                    // track, not the same id. If no language matches, no row is checked.
                    val audioFormatSelected = audioFormats?.firstOrNull { it.language == trackTypeFormatAudio()?.language }
                    if (audioFormats != null) {
                        showItemDialog(context, R.drawable.exo2_icon_volume_on, R.string.exo2_track_selection_title_audio, audioFormats, audioFormatSelected, this)
                    }
                }
            }

            // Subtitles do not depend on casting: the row is enabled only when there are at least
            // two text formats.
            subtitles = findViewById<Exo2SettingsItemView>(R.id.exo2_settings_subtitles)?.also { itemView ->
                itemView.isEnabled = trackTypeFormatsText()?.size?.let { it > 1 } == true
                itemView.updateValueText(trackTypeFormatText()?.let { getFormatLabel(it) })
                itemView.setOnClickListener {
                    val subtitleFormats = trackTypeFormatsText()
                    val subtitleFormatSelected = trackTypeFormatText()
                    // Unlike the video and audio rows, this sheet hides only when a list is
                    // actually shown.
                    if (subtitleFormats != null) {
                        hide()
                        showItemDialog(context, R.drawable.exo2_selector_subtitles, R.string.exo2_track_selection_title_text, subtitleFormats, subtitleFormatSelected, this)
                    }
                }
            }

            playbackScale = findViewById<Exo2SettingsItemView>(R.id.exo2_settings_playback_scale)?.also { itemView ->
                itemView.updateValueText(getSpeedLabel(playbackSpeed()))
                itemView.setOnClickListener {
                    // Falls back to the default speed list, and at the live edge keeps only speeds
                    // not above LIVE_PLAYBACK_MAXIMUM_SPEED.
                    var playbackScales = getPlaybackParams.invoke()?.playbackSpeeds ?: SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS
                    if (getPlaybackStates.invoke()?.isOnLiveEdge == true) {
                        playbackScales = playbackScales
                                .filter { it <= SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED }
                    }
                    hide()
                    // The current speed is read again here, and showItemDialog matches it to a row
                    // by exact Float equality.
                    showItemDialog(context, R.drawable.exo2_icon_playback_speed, R.string.exo2_controls_playback_speed, playbackScales, playbackSpeed(), this)
                }
            }

            findViewById<View>(R.id.exo2_settings_close)?.apply {
                setOnClickListener { dismiss() }
            }

            show()
        }
    }

    /**
     * Matches the casting state showSettingsDialog sets when it opens during a cast.
     */
    override fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastActivated(playbackStatesSnapshot)
        video?.isEnabled = false
        video?.updateValueText(context.getString(R.string.exo2_track_selection_auto))
        audio?.isEnabled = false
        audio?.updateValueText(context.getString(R.string.exo2_track_selection_default))
    }

    /**
     * Restores the enabled state and labels with the same rules showSettingsDialog uses when not
     * casting.
     */
    override fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastDeactivated(playbackStatesSnapshot)
        video?.isEnabled = trackTypeFormatsVideo()?.size?.let { it > 1 } == true
        video?.updateValueText(trackTypeFormatVideo()?.let { getFormatLabel(it) })
        audio?.isEnabled = trackTypeFormatsAudio()?.size?.let { it > 1 } == true
        audio?.updateValueText(trackTypeFormatAudio()?.let { getFormatLabel(it) })
    }

    override fun onPlaybackSpeedChange(speed: Float) {
        super.onPlaybackSpeedChange(speed)
        setPlaybackSpeed(speed)
    }

    /**
     * Updates the speed row only when playbackAttached is false.
     */
    override fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
        super.onPlaybackSpeedSettingsChanged(playbackAttached, speed)
        if (!playbackAttached) {
            setPlaybackSpeed(speed)
        }
    }

    /**
     * Applies the format only when playbackAttached is false, in the same way as the speed
     * settings callback.
     */
    override fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        super.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)
        if (!playbackAttached) {
            setTrackTypeFormat(trackTypeFormat)
        }
    }

    override fun onTrackTypeFormatChange(trackTypeFormat: TrackTypeFormat, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTrackTypeFormatChange(trackTypeFormat, playbackStatesSnapshot)
        setTrackTypeFormat(trackTypeFormat)
    }

    /**
     * Re-checks the current row of an open list; the list itself is not rebuilt for the new
     * formats.
     */
    override fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        formatSelect(currentFormat)
    }

    companion object {
        private const val PLAYBACK_SPEED_FORMAT: String = "%sx"
        private val TAG: String = "Exo2SettingsDialog"
    }
}
