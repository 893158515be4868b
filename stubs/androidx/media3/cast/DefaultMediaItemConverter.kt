// Stand-in for androidx.media3:media3-cast (not served at media3 1.4.1): a plain converter that keeps
// the address, the MIME type and the title of an item.
package androidx.media3.cast

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaMetadata as CastMetadata

class DefaultMediaItemConverter : MediaItemConverter {

    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        val info = checkNotNull(mediaQueueItem.media)
        return MediaItem.Builder()
            .setUri(Uri.parse(info.contentUrl ?: info.contentId))
            .setMimeType(info.contentType)
            .setMediaMetadata(
                MediaMetadata.Builder().setTitle(info.metadata?.getString(CastMetadata.KEY_TITLE)).build()
            )
            .build()
    }

    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        val configuration = checkNotNull(mediaItem.localConfiguration)
        val metadata = CastMetadata(CastMetadata.MEDIA_TYPE_MOVIE)
        mediaItem.mediaMetadata.title?.let { metadata.putString(CastMetadata.KEY_TITLE, it.toString()) }
        // A missing MIME type becomes an empty content type here, where media3's converter throws
        // IllegalArgumentException.
        val info = MediaInfo.Builder(configuration.uri.toString())
            .setContentUrl(configuration.uri.toString())
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(configuration.mimeType ?: "")
            .setMetadata(metadata)
            .build()
        return MediaQueueItem.Builder(info).build()
    }
}
