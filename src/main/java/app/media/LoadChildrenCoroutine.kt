/*
 * Runs the loader's child query in the caller's coroutine context, then switches to the main
 * dispatcher to hand the list to the browser result; without a loader, null is sent.
 */
package app.media

import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat

import cz.obrirel.common.media.service.MediaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadChildrenCoroutine(
	service: MediaService, parentId: String,
	result: MediaBrowserServiceCompat.Result<List<MediaItem>>
) {
	val loaded = service.browsingDataLoader?.loadChildren(parentId)
	withContext(Dispatchers.Main) {
		result.sendResult(loaded)
	}
}
