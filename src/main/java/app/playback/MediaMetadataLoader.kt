/*
 * Builds session metadata for one media item and pushes it to the media session. The artwork
 * bitmap is loaded synchronously through Glide and kept in the playback manager's shared
 * currentArtwork, with the app icon as a fallback. Title, artist text, duration, download status,
 * track position and the advertisement flag are then put into a MediaMetadataCompat builder.
 * Finally, on the main dispatcher, SessionMetadataUpdater applies the builder and reads the same
 * currentArtwork again for the notification.
 */
package app.playback

import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.Glide
import cz.obrirel.common.R
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.util.MediaUtils
import cz.obrirel.common.util.CommonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blocks while loading the artwork -- do not use on the main thread.
 */
class MediaMetadataLoader(
    private val playbackManager: MediaPlaybackManager,
    /** Media. **/
    private val model: IBaseMediaModel,
    /** Duration obtained from the player; if not positive, the model's duration is used (except for ads). */
    private val duration: Long,
    /** Whether the current track is an advertisement. **/
    private val isAdvertisement: Boolean,
    private val onlyFromCache: Boolean,
    private val loadArtwork: Boolean
) {

    /**
     * Builds the media metadata and applies it to the media session on the main thread.
     */
    suspend fun load() {
        // Stays Uri.EMPTY if resolving or loading the image throws.
        var artUri: Uri = Uri.EMPTY
        try {
            val url = this@MediaMetadataLoader.playbackManager.getImageUrlResolver().getPreferredMediaImageURL(model)
            if (url != null) {
                // submit().get() blocks this thread until Glide finishes. With onlyFromCache true,
                // an image not in cache fails and throws into the catch below.
                this@MediaMetadataLoader.playbackManager.currentArtwork.set(
                    Glide.with(playbackManager.context)
                        .asBitmap().load(url).onlyRetrieveFromCache(onlyFromCache).submit().get()
                )
            }
            // This runs even when url is null. Any exception in this block is only printed, so
            // metadata is still built.
            artUri = MediaUtils.getArtUri(playbackManager.context, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Guarantees the app icon is used when no bitmap ended up stored, for example after a
        // failed or cache-only miss.
        if (this@MediaMetadataLoader.playbackManager.currentArtwork.get() == null) {
            this@MediaMetadataLoader.playbackManager.currentArtwork.set(CommonUtil.getAppIconBitmap(playbackManager.context))
        }

        // Example: a seekable model with player duration 0 that is not an ad and has mediaDuration
        // 180000 gives 180000. An ad with 0 keeps 0. A non-seekable model always gives -1.
        val duration = if (model is ISeekableModel) run {
            var duration = this@MediaMetadataLoader.duration
            if (duration <= 0 && !isAdvertisement) {
                duration = model.mediaDuration
            }
            duration
        } else -1L
        // The !! throws if a non-advertisement model has a null mediaTitle.
        val title = (if (isAdvertisement) playbackManager.context.getString(R.string.media_ad) else model.mediaTitle)!!
        val adModel = this@MediaMetadataLoader.playbackManager.adModel

        // Only when adType is 3 is the following title taken from the next queue item; otherwise
        // the current model is named as the one that follows the ad.
        val nextInQueue = if (adModel?.adType == 3) {
            playbackManager.getNextInQueue(model)
        } else model
        // For ads this text replaces originTitle in the ARTIST field. It is empty when there is no
        // ad or nothing follows.
        val adNextText = if (isAdvertisement && (nextInQueue != null)) String.format(
            playbackManager.context.getString(R.string.media_ad_following),
            nextInQueue.mediaTitle
        ) else ""
        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, if (isAdvertisement) adNextText else model.originTitle)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, model.originTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, model.originTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_WRITER, model.originTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_COMPOSER, model.originTitle)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, this@MediaMetadataLoader.playbackManager.currentArtwork.get())
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artUri.toString())
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, model.mediaId)

        // Download status of the media
        if (model is IDownloadableMediaModel) {
            // A model absent from downloadsList defaults to state 1, which falls into the else
            // branch as not downloaded. State 4 means downloaded; states 2 and 3 mean downloading.
            val downloadState = this@MediaMetadataLoader.playbackManager.downloadsList.firstOrNull { it.media.mediaId == model.mediaId }?.downloadState ?: 1
            val downloadStatus = when (downloadState) {
                4 -> {
                    MediaDescriptionCompat.STATUS_DOWNLOADED
                }

                2,
                3 -> {
                    MediaDescriptionCompat.STATUS_DOWNLOADING
                }

                else -> {
                    MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
                }
            }
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, downloadStatus)
        }

        // Apply track data as well
        val index = (this@MediaMetadataLoader.playbackManager.mediaQueue.indexOf(model) + 1).toLong()
        // indexOf returns -1 for a model outside the queue, giving index 0 and skipping the track
        // fields. For example, the third of five items yields track 3 of 5.
        if (index > 0 && this@MediaMetadataLoader.playbackManager.mediaQueue.isNotEmpty()) {
            builder
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, index)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, this@MediaMetadataLoader.playbackManager.mediaQueue.size.toLong())
        }
        if (isAdvertisement) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 1L)
        }

        // The session is updated on the main thread, and load() suspends until that update
        // returns.
        withContext(Dispatchers.Main) {
            SessionMetadataUpdater(playbackManager, builder, loadArtwork, model).update()
        }
    }
}
