/*
 * Shows a long toast on the given screen, whose text is the string resource that the matching
 * error table maps the error code to.
 */
package app.media

import android.widget.Toast
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.MediaServiceHandlingScreen

// kind 0 reports a playback error, any other kind a download error
class MediaErrorToastRunnable(
    private val screen: MediaServiceHandlingScreen,
    private val errorCode: Int,
    private val kind: Int
): Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                Toast.makeText(
                    screen,
                    screen.getString(
                        IMediaPlaybackManager.MediaPlaybackError.getErrorMessageRes(errorCode)
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                // Every nonzero kind, negative or unknown values included, falls here, so the code
                // is always read as a download error.
                Toast.makeText(
                    screen,
                    screen.getString(
                        IMediaPlaybackManager.MediaDownloadError.getErrorMessageRes(errorCode)
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
