/*
 * Adapts AdvertPlayback and AdvertPlayerInitializer to the player library's Initializer. The
 * context is read from the playback's weak reference on every access, and it throws
 * IllegalStateException once that context has been collected. Every flag is forwarded from
 * playerInitializer at call time, so it is not cached.
 */
package cz.obrirel.ads.ui.media

import android.content.Context
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.MediaSessionConstruction

/**
 * Base advert playback initializer provides context reference and player initializers.
 */
internal class AdvertPlaybackInitializer(
    private val playback: AdvertPlayback,
    private val playerInitializer: AdvertPlayerInitializer
) : Initializer {
    /**
     * Context taken from the playback's WeakReference wrapper.
     */
    override val context: Context
        get() = playback.contextRef.get() ?: throw IllegalStateException("Context cannot be null.")

    override fun isEventLoggerEnable(): Boolean = playerInitializer.isEventLoggerEnable

    override fun hasPlayerHandleAnalytics(): Boolean = playerInitializer.hasPlayerHandleAnalytics

    override fun hasPlayerHandleMediaSession(): Boolean = playerInitializer.hasPlayerHandleMediaSession

    override fun hasPlayerHandleAudioFocus(): Boolean = playerInitializer.hasPlayerHandleAudioFocus

    override fun hasPlayerHandleNotification(): Boolean = playerInitializer.hasPlayerHandleNotification

    override fun hasPlayerHandleAdClicks(): Boolean = playerInitializer.hasPlayerHandleAdClicks

    override fun hasPlayerHandleBecomingNoisy(): Boolean = playerInitializer.hasPlayerHandleBecomingNoisy

    override fun hasPlayerHandleCast(): Boolean = playerInitializer.hasPlayerHandleCast

    /**
     * A new construction object wrapping the same playback is built on each read, so its
     * hashCode-based sessionId may differ between reads.
     */
    override val mediaSessionConstruction: MediaSessionConstruction
        get() = AdvertPlaybackSessionConstruction(playback)

    /**
     * Resolves to "AdvertPlaybackInitializer".
     */
    override val eventLoggerTag: String
        get() = AdvertPlaybackInitializer::class.java.simpleName
}
