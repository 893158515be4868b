package cz.obrirel.ads.ui.media

import android.content.Context
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Playback
import java.lang.ref.WeakReference

/**
 * Advert playback and media session.
 */
class AdvertPlayback private constructor(context: Context, initializer: AdvertPlayerInitializer) {
    // context properties.
    val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Null once the context has been collected; callers must handle that.
     */
    val context get() = contextRef.get()

    // internal playback.
    val exoPlayback: Playback = SznExo2.createPlayback(AdvertPlaybackInitializer(this, initializer))

    // Singleton instance.
    companion object {
        // Volatile makes a newly stored instance visible to other threads before the
        // unsynchronized read.
        @Volatile
        private var INSTANCE: AdvertPlayback? = null

        /**
         * Get existing playback instance or create new one if missing.
         *
         * @param context The reference to current context. It's always converted to [WeakReference] before further
         * working with it.
         * @param initializer The optional advert player initializer.
         *
         * @return Playback instance.
         */
        fun getInstance(
            context: Context,
            initializer: AdvertPlayerInitializer = AdvertPlayerInitializer()
        ): AdvertPlayback {
            // Double-checked locking: only the first caller creates the instance, and later
            // context or initializer arguments are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AdvertPlayback(context, initializer).also { INSTANCE = it }
            }
        }
    }
}
