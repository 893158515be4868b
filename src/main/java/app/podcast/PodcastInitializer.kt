/*
 * Configures the player library for podcast playback: the player handles analytics, cast, audio
 * focus and becoming-noisy events, while ad clicks, media session, notifications and event logging
 * are turned off, and the context comes from the manager.
 */
package app.podcast

import android.content.Context
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Initializer

 class PodcastInitializer(
    private val manager: PodcastPlaybackManager
) : Initializer {
    override fun isEventLoggerEnable(): Boolean {
        return false
    }

    override fun hasPlayerHandleAnalytics(): Boolean {
        return true
    }

    override fun hasPlayerHandleAdClicks(): Boolean = false

    override fun hasPlayerHandleMediaSession(): Boolean = false

    override fun hasPlayerHandleCast(): Boolean = true

    override fun hasPlayerHandleAudioFocus(): Boolean = true

    override fun hasPlayerHandleBecomingNoisy(): Boolean = true

    override fun hasPlayerHandleNotification(): Boolean = false

    /**
     * Each read first unregisters the podcast cast context id and then returns that same id.
     */
    override val castContextId: String get() {
        SznExo2.Cast.unregisterCastContextId(MediaConstants.PODCAST_CAST_CONTEXT_ID)
        return MediaConstants.PODCAST_CAST_CONTEXT_ID
    }

    override val context: Context get() = manager.context

    override val eventLoggerTag: String get() = PodcastPlaybackManager.TAG
}
