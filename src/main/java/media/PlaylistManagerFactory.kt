/*
 * A function object that builds a new MediaPlaylistManager from a Context on each invoke call.
 */
package media

import android.content.Context

import cz.obrirel.common.media.offline.MediaPlaylistManager

object PlaylistManagerFactory : (Context) -> MediaPlaylistManager {
    override fun invoke(context: Context) = MediaPlaylistManager(context)
}
