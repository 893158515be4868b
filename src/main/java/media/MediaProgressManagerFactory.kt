/*
 * Singleton function object that builds a new MediaProgressManager from the given Context on every
 * invoke.
 */
package media

import android.content.Context

import cz.obrirel.common.media.offline.MediaProgressManager

object MediaProgressManagerFactory: Function1<Context, MediaProgressManager> {
    override fun invoke(context: Context): MediaProgressManager {
        return MediaProgressManager(context)
    }
}
