/*
 * Turns media session commands into calls on the service's playback manager, and falls back to
 * replaying the last item when a play request cannot be resolved. Search and media-id requests
 * first resolve a playable item and its queue through the browsing data loader. Search does this
 * in a coroutine on the service scope and switches to the main dispatcher before it touches
 * playback. Each call goes through nullable service properties, so a missing manager or loader
 * makes a command do nothing or take the fallback.
 */
package app.media

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.service.MediaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaSessionCallback(private val service: MediaService) : MediaSessionCompat.Callback() {

	override fun onPlay() {
		// Resume wins over restarting, and playLast runs only when the manager reports no active
		// playback, so play during unpaused active playback does nothing.
		if(service.mediaPlaybackManager?.isPaused == true) {
			service.mediaPlaybackManager?.resume()
		} else if(service.mediaPlaybackManager?.isPlaybackActive() == false) {
			service.mediaPlaybackManager?.playLast()
		}
	}

	override fun onPlayFromSearch(query: String?, extras: Bundle?) {
		// A null or empty query, or search that is explicitly disabled, replays the last item; a
		// null provider does not count as disabled, because null == false is false.
		if(query?.isNotEmpty() != true || service.browsingDataProvider?.isSearchEnabled() == false) {
			service.mediaPlaybackManager?.playLast()
			return
		}

		service.scope.launch {
			val playable = service.browsingDataLoader?.getPlayableFromSearch(query)
			if(playable == null) {
				withContext(Dispatchers.Main){
					service.mediaPlaybackManager?.playLast()
				}
				return@launch
			}

			withContext(Dispatchers.Main) {
				// The queue comes from the fixed search root id, not from the query itself.
				val queue = service.browsingDataLoader?.getMediaQueueForParent("cz.obrirel.common.media.rootId.SEARCH")
				service.mediaPlaybackManager?.play(
					playable,
					queue.orEmpty(),
					MediaPlaybackContext.SEARCH,
					false
				)
			}
		}
	}

	override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
		if(mediaId == null) {
			service.mediaPlaybackManager?.playLast()
			return
		} else {
			val parentId = extras?.getString("cz.obrirel.common.media.KEY_PLAYABLE_MEDIA_PARENT_ID")
			var result = false

			service.browsingDataLoader?.run {
				val playable = getPlayableItemForParent(parentId, mediaId)
				val queue = getMediaQueueForParent(parentId)
				val mediaPlaybackContext = getMediaPlaybackContextForParent(parentId)

				if(playable != null) {
					// result is true only when the manager exists; with a null loader or manager
					// it stays false and the playLast fallback below runs.
					result = service.mediaPlaybackManager?.play(playable, queue.orEmpty(),
						mediaPlaybackContext, false) != null
				} else {
					service.mediaPlaybackManager?.playLast()
					result = true
				}
			}

			if(result) {
				return
			}
		}
		service.mediaPlaybackManager?.playLast()
	}

	override fun onPause() {
		service.mediaPlaybackManager?.pause()
	}

	override fun onStop() {
		service.mediaPlaybackManager?.run {
			if(isPlaying) {
				pause()
			}
			if(isPlaybackActive()) {
				// Stop is a pause followed by a seek to 0; nothing here ends the playback.
				seekTo(0)
			}
		}
	}

	override fun onSkipToNext() {
		service.mediaPlaybackManager?.run {
			// During an ad, next skips the ad instead of moving through the queue.
			if(isPlayingAd) {
				skipAd()
			} else {
				skipToNext()
			}
		}
	}

	override fun onSkipToPrevious() {
		service.mediaPlaybackManager?.skipToPrevious()
	}

	override fun onFastForward() {
		service.mediaPlaybackManager?.fastForward()
	}

	override fun onRewind() {
		service.mediaPlaybackManager?.rewind()
	}

	override fun onSkipToQueueItem(id: Long) {
		service.mediaPlaybackManager?.skipToQueueItem(id)
	}

	override fun onSeekTo(pos: Long) {
		service.mediaPlaybackManager?.seekTo(pos)
	}

	override fun onCustomAction(action: String?, extras: Bundle?) {
		action?.let {
			service.mediaPlaybackManager?.handleCustomAction(it)
		}
	}

	override fun onSetPlaybackSpeed(speed: Float) {
		service.mediaPlaybackManager?.setPlaybackSpeed(speed)
	}

	override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
		// Intents without a KeyEvent extra go straight to the default handling.
		val keyEvent = mediaButtonEvent?.extras?.get(Intent.EXTRA_KEY_EVENT) as? KeyEvent
			?: return super.onMediaButtonEvent(mediaButtonEvent)

		// For seekable media a short press seeks and a long press skips
		if(service.mediaPlaybackManager?.getActivePlayback() is ISeekableModel &&
			keyEvent.action == KeyEvent.ACTION_DOWN) {
			val longPress = keyEvent.isLongPress
			var handled = false
			val isPlayingAd = service.mediaPlaybackManager?.isPlayingAd ?: false
			when (keyEvent.keyCode) {
				KeyEvent.KEYCODE_MEDIA_NEXT -> {
					if (isPlayingAd) {
						service.mediaPlaybackManager?.skipAd()
						handled = true
					} else if(longPress) {
						onSkipToNext()
						handled = true
					} else {
						onFastForward()
						handled = true
					}
				}
				KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
					if(longPress) {
						onSkipToPrevious()
						handled = true
					} else {
						onRewind()
						handled = true
					}
				}
			}
			if(handled) {
				return true
			}
		}
		// Other keys, non-down actions and non-seekable playback fall through to the default media
		// button handling.
		return super.onMediaButtonEvent(mediaButtonEvent)
	}
}
