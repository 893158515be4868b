/*
 * Runs the loader's search in the caller's coroutine context, then delivers the items to the
 * browser result on the main dispatcher; a missing loader sends null.
 */
package app.media

import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat

import cz.obrirel.common.media.service.MediaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchCoroutine(
	service: MediaService, query: String,
	result: MediaBrowserServiceCompat.Result<List<MediaItem>>
) {
	val items = service.browsingDataLoader?.search(query)
	withContext(Dispatchers.Main) {
		result.sendResult(items)
	}
}
