/*
 * Singleton function object that builds a new MediaDownloadsManager from the given Context on
 * every invoke.
 */
package media

import android.content.Context

import cz.obrirel.common.media.offline.MediaDownloadsManager

object MediaDownloadsManagerFactory: Function1<Context, MediaDownloadsManager> {
    override fun invoke(context: Context): MediaDownloadsManager {
        return MediaDownloadsManager(context)
    }
}
