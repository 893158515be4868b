/*
 * A singleton function object that builds a new MediaQueueManager for each Context it is invoked
 * with.
 */
package media

import android.content.Context
import cz.obrirel.common.media.offline.MediaQueueManager

object QueueManagerFactory : (Context) -> MediaQueueManager {
    override fun invoke(context: Context): MediaQueueManager {
        return MediaQueueManager(context)
    }
}
