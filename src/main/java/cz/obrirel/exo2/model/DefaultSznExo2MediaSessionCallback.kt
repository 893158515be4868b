/*
 * Session callback that passes controller player commands to the default handling only while
 * playback.sessionControlsEnabled is true, and otherwise rejects each command with
 * RESULT_ERROR_PERMISSION_DENIED.
 */
package cz.obrirel.exo2.model

import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult
import cz.obrirel.exo2.SznExo2Playback

internal class DefaultSznExo2MediaSessionCallback(private val playback: SznExo2Playback) : MediaSession.Callback {
    override fun onPlayerCommandRequest(session: MediaSession, controller: MediaSession.ControllerInfo, playerCommand: Int
    ) = if (playback.sessionControlsEnabled) {
        super.onPlayerCommandRequest(session, controller, playerCommand)
    } else SessionResult.RESULT_ERROR_PERMISSION_DENIED
}
