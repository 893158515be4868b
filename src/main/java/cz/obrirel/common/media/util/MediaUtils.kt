package cz.obrirel.common.media.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import cz.obrirel.common.media.browsing.MediaCustomAction
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaQueueManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaUtils {

    /**
     * Constant used to resize images (API: ?fl=res,).
     */
    const val RESIZE_PREFIX = "?fl=res,"

    /**
     * Suffix for resize images. It also contains image quality constant (API: |jpg,70)
     */
    const val RESIZE_SUFFIX = "|jpg,70"

    /** Default value of track playback duration when duration is unknown. */
    const val PLAYBACK_DURATION_UNKNOWN = -1L

    /**
     * Resolves [Uri] of the art on the IO dispatcher.
     */
    suspend fun getArtUri(context: Context, artUrl: String?): Uri {
        // Uri.parse does no I/O, so the dispatcher switch only moves this cheap parse off the
        // caller's thread. A missing URL gives the empty Uri.
        return withContext(Dispatchers.IO) {
            if (artUrl == null) Uri.EMPTY else Uri.parse(artUrl)
        }
    }

    /**
     * Reserve skip action slots for media controllers.
     * Other controllers (like wearable ones) can show skip actions buttons if reserve spaces present.
     *
     * @param reservePrev reserve space for skip to previous button.
     * @param reserveNext reserve space for skip to next button.
     */
    fun MediaSessionCompat.reserveControllerSkipSlots(reservePrev: Boolean, reserveNext: Boolean) {
        val sessionExtras = Bundle().apply {
            // These keys are read by controllers such as wearables. True keeps the button slot
            // visible even when the playback state lacks that skip action.
            putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", reserveNext)
            putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", reservePrev)
        }
        // This replaces all session extras, so any extras set earlier on this session are dropped.
        setExtras(sessionExtras)
    }

    /**
     * Converts [MediaCustomAction] to [PlaybackStateCompat.CustomAction].
     * Copies custom action extras.
     *
     * @return instance of [PlaybackStateCompat.CustomAction]
     */
    fun MediaCustomAction.toCustomAction(): PlaybackStateCompat.CustomAction {
        val actionBuilder = PlaybackStateCompat.CustomAction.Builder(action, name, icon)
        // The action's own extras are passed on, so controllers receive the same bundle with the
        // custom action.
        actionBuilder.setExtras(mExtras)

        return actionBuilder.build()
    }

    /**
     * Gets optional date string value under name from json.
     * Date string in expected format `yyyy-MM-dd'T'HH:mm:ss.SSS`.
     */
    fun JSONObject.optDateTimeToLong(name: String, fallback: Long = 0): Long {
        val optional = optString(name)
        // The pattern has no zone, so the text is read in the device's default time zone. A new
        // formatter is built per call because SimpleDateFormat is not thread-safe.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        return try {
            // A missing key gives an empty string, which fails to parse and falls into the catch,
            // so the result is fallback. For example "2020-01-02T03:04:05.678" becomes epoch
            // millis in local time.
            val date: Date? = dateFormat.parse(optional)
            date?.time ?: fallback
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * Updates remote availability state of the media in the queue and in the playlists.
     */
    fun updateMediaRemoteAvailability(context: Context, mediaId: String, isRemotelyAvailable: Boolean) {
        // The application context is used so that these managers, fetched through getInstance,
        // never keep an Activity alive.
        MediaQueueManager.getInstance(context.applicationContext).updateAvailabilityState(mediaId, isRemotelyAvailable)
        MediaPlaylistManager.getInstance(context.applicationContext)
                .updateAvailabilityState(mediaId, isRemotelyAvailable)
    }
}
