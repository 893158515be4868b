package cz.obrirel.torvelor.media.player

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed
import cz.obrirel.common.util.kexts.leftMargin
import cz.obrirel.torvelor.R
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MediaPlaybackSpeedDialog() : DialogFragment() {

    /**
     * Weak reference, so the dialog does not keep the playback manager alive. Every use must
     * tolerate get() returning null.
     */
    private var mediaManagerRef: WeakReference<IMediaPlaybackManager>? = null

    private var dialogView: View? = null

    /**
     * US symbols force a dot decimal separator; the pattern drops trailing zeros, so 1.50 prints
     * as "1.5" and 2.0 as "2".
     */
    private val df: DecimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    constructor(mediaManager: IMediaPlaybackManager) : this() {
        mediaManagerRef = WeakReference(mediaManager)
    }

    companion object {
        /**
         * Applies the speed picked on [seekBar] to the media manager of [mediaDialog] and closes
         * [dialog], as the ok action of the dialog does.
         */
        internal fun onClick(seekBar: SeekBar, dialog: AlertDialog, mediaDialog: MediaPlaybackSpeedDialog, view: View) {
            val index = seekBar.progress
            val selectedPlaybackSpeed = mediaDialog.mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()?.get(index = index) ?: MediaPlaybackSpeed.defaultPlaybackSpeed
            mediaDialog.mediaManagerRef?.get()?.setPlaybackSpeed(selectedPlaybackSpeed)
            dialog.dismiss()
        }
    }

//region Class lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Protection against not being able to get the media manager
        if(mediaManagerRef == null) {
            dismiss()
            return
        }

        // dialogView is built here because onCreateDialog runs after onCreate and needs the
        // inflated view. If activity is null, dialogView stays null and the dialog is created
        // empty.
        activity?.let {

            // Inflate custom layout
            dialogView = View.inflate(it, R.layout.dialog_media_playback_speed, null)

            // Set progress label format
            val playbackSpeed = mediaManagerRef?.get()?.playbackSpeed ?: MediaPlaybackSpeed.defaultPlaybackSpeed
            dialogView?.findViewById<TextView>(R.id.playback_speed_label)?.let {
                val label = String.format(resources.getString(R.string.playback_speed_label), df.format(playbackSpeed))
                it.setText(label)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setView(dialogView)

        val dialog = dialogBuilder.create()

        // Setup playback speed slider
        dialogView?.findViewById<SeekBar>(R.id.playback_speed)?.let {

            // Set number of available speeds
            val speedList = mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()
            // The slider has one step per available speed, so max is size minus one. With no
            // manager it falls back to two positions (0..1).
            it.max = (speedList?.size ?: 2) - 1

            // Setup on seek bar position changed listener
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // When the progress is changed update label to track the progress and possibly refresh
                    val index = seekBar.progress
                    // Reads seekBar.progress rather than the callback argument; both hold the same
                    // value here.
                    val playbackSpeed = mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()?.get(index = index)

                    // Update playback speed label
                    playbackSpeed?.let { ps ->
                        dialogView?.findViewById<TextView>(R.id.playback_speed_label)?.let {
                            val label = String.format(seekBar.resources.getString(R.string.playback_speed_label), df.format(ps))
                            it.setText(label)
                        }
                    }

                    // Update the label position
                    refreshPlaybackSpeedDialogPosition()
                }
            })
        }

        // On slider layout we need to set the placement of label
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                refreshPlaybackSpeedDialogPosition()
                // Remove on global layout listener, we don't need it anymore
                dialogView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        // Setup available speeds labels (min and max allowed playback speeds)
        dialogView?.findViewById<TextView>(R.id.min_speed)?.let {
            val playbackSpeeds = mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()
            val min: String? = (playbackSpeeds?.firstOrNull())?.let { s ->
                return@let String.format(resources.getString(R.string.playback_speed_label), df.format(s))
            }

            it.text = min
        }

        // Setup available speeds labels (max value)
        dialogView?.findViewById<TextView>(R.id.max_speed)?.let {
            val playbackSpeeds = mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()
            val max: String? = (playbackSpeeds?.lastOrNull())?.let { s ->
                return@let String.format(resources.getString(R.string.playback_speed_label), df.format(s))
            }

            it.text = max
        }

        // Invoked when cancel is clicked
        dialogView?.findViewById<TextView>(R.id.cancel_action)?.let {
            it.setOnClickListener { dialog.dismiss() }
        }

        // Invoked when ok action is clicked
        dialogView?.findViewById<TextView>(R.id.ok_action)?.let {
            it.setOnClickListener {
                dialogView?.findViewById<SeekBar>(R.id.playback_speed)?.let {
                    val index = it.progress
                    // Falls back to the default speed only when the manager is gone or the list
                    // lookup is null. An index past the list end throws instead.
                    val selectedPlaybackSpeed = mediaManagerRef?.get()?.getAvailablePlaybackSpeeds()?.get(index = index) ?: MediaPlaybackSpeed.defaultPlaybackSpeed

                    mediaManagerRef?.get()?.setPlaybackSpeed(selectedPlaybackSpeed)
                }

                dialog.dismiss()
            }
        }

        return dialog
    }

    override fun onResume() {
        super.onResume()

        // Move the slider to the current playback speed
        dialogView?.findViewById<SeekBar>(R.id.playback_speed)?.let {
            val playbackSpeeds = mediaManagerRef?.get()
            // Positions the slider on the current speed. indexOf returns -1 when the current speed
            // is not in the list; the fallback of 0 applies only when the manager is gone.
            val index = playbackSpeeds?.getAvailablePlaybackSpeeds()?.indexOf(playbackSpeeds.playbackSpeed) ?: 0

            it.progress = index
        }
    }

//endregion

//region Private helpers

    /**
     * Refresh the position of the current playback speed value label
     */
    private fun refreshPlaybackSpeedDialogPosition() {
        val seekBar = dialogView?.findViewById<SeekBar>(R.id.playback_speed) ?: return
        val playbackSpeedLabelGroup = dialogView?.findViewById<ViewGroup>(R.id.speed_label_group)
        val playbackSpeedWrapperGroup = dialogView?.findViewById<ViewGroup>(R.id.speed_control_group)
        val leftShift = playbackSpeedWrapperGroup?.leftMargin ?: 0
        val labelWidth = playbackSpeedLabelGroup?.width ?: 0
        val playbackSpeedTrackWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        // Label offset along the track, proportional to progress. Example: a 400 px track with max
        // 4 and progress 1 gives 100 px. Integer division truncates, and a max of 0 would divide
        // by zero.
        val progressOffset = (playbackSpeedTrackWidth * seekBar.progress) / seekBar.max
        // Centres the label over the thumb position by subtracting half its width. The wrapper's
        // left margin is added because the label group is offset by it relative to the seek bar.
        playbackSpeedLabelGroup?.x = seekBar.x + leftShift + seekBar.paddingLeft + progressOffset - labelWidth / 2
    }

//endregion

}
