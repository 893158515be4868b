/*
 * Converts between Media3 MediaItems and Cast MediaQueueItems so that playback can be handed to a
 * Cast receiver. The reverse direction simply delegates to the default converter. The forward
 * direction starts from the default conversion but builds a new MediaInfo from the item's local
 * configuration. It also draws on playback state: the current media's flags pick the metadata and
 * stream type, the current media supplies the artwork, the ads loader supplies the ad clips and
 * breaks, and the playback parameters choose the active text track. Text track IDs and the active
 * track ID both come from label hash codes, so these two parts must stay in step.
 */
package cz.obrirel.exo2.model

import androidx.media3.cast.DefaultMediaItemConverter
import androidx.media3.cast.MediaItemConverter
import androidx.media3.common.MediaItem
import com.google.android.gms.cast.AdBreakClipInfo
import com.google.android.gms.cast.AdBreakInfo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.images.WebImage
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import org.json.JSONObject
import kotlin.time.Duration.Companion.microseconds

internal class DefaultSznExo2MediaItemConverter(
    private val playback: SznExo2Playback
) : MediaItemConverter {
    private val defaultItemConverter = DefaultMediaItemConverter()

    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        // The `!!` turns a null result into a NullPointerException, which is a RuntimeException,
        // so both a null result and a conversion failure yield MediaItem.EMPTY.
        return try { defaultItemConverter.toMediaItem(mediaQueueItem)!! }
        catch (e: RuntimeException) { MediaItem.EMPTY }
    }

    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        val defaultMediaQueueItem = defaultItemConverter.toMediaQueueItem(mediaItem)
        // Items without a local configuration have no URI to build a MediaInfo from, so they go
        // out exactly as the default converter made them.
        val localConfiguration = mediaItem.localConfiguration ?: return defaultMediaQueueItem

        // Flags and artwork come from the playback's current media, not from the item being
        // converted.
        val currentMedia = playback.currentMedia
        val sdnFlags = currentMedia?.sdnFlags

        // Movie only when flags are known and bit 0 is clear, music track otherwise
        val metadataType = if (sdnFlags != null && (sdnFlags and SznExo2.Types.SDN_FLAG_AUDIO) == 0) {
            MediaMetadata.MEDIA_TYPE_MOVIE
        } else MediaMetadata.MEDIA_TYPE_MUSIC_TRACK

        val metadata =  MediaMetadata(metadataType).apply {
            currentMedia?.mediaArtSource?.mediaArtworkUrl?.let { addImage(WebImage(it)) }
        }

        val mediaMetadata = mediaItem.mediaMetadata
        // Only fields that are non-null are copied, and each value is stored as a string; disc and
        // track numbers go through toString too.
        mediaMetadata.title?.let { metadata.putString(MediaMetadata.KEY_TITLE, it.toString()) }
        mediaMetadata.subtitle?.let { metadata.putString(MediaMetadata.KEY_SUBTITLE, it.toString()) }
        mediaMetadata.artist?.let { metadata.putString(MediaMetadata.KEY_ARTIST, it.toString()) }
        mediaMetadata.albumArtist?.let { metadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, it.toString()) }
        mediaMetadata.albumTitle?.let { metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, it.toString()) }
        mediaMetadata.composer?.let { metadata.putString(MediaMetadata.KEY_COMPOSER, it.toString()) }
        mediaMetadata.discNumber?.let { metadata.putString(MediaMetadata.KEY_DISC_NUMBER, it.toString()) }
        mediaMetadata.trackNumber?.let { metadata.putString(MediaMetadata.KEY_TRACK_NUMBER, it.toString()) }

        val subTextTracks = ArrayList<MediaTrack>()
        for (subtitleConfiguration in localConfiguration.subtitleConfigurations) {
            // The track ID is the label's hash code, and a missing label gives 0. Unlabelled
            // subtitles therefore share ID 0, and so do labels that collide.
            val uid = subtitleConfiguration.label?.hashCode() ?: 0
            subTextTracks.add(
                MediaTrack.Builder(uid.toLong(), MediaTrack.TYPE_TEXT)
                    .setName(subtitleConfiguration.label)
                    .setContentId(subtitleConfiguration.uri.toString())
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setLanguage(subtitleConfiguration.language)
                    .build()
            )
        }

        // Each ad from the ads loader becomes one clip whose ID, content ID and URL are all its
        // URI. Without an ads loader both ad lists stay null and no ad fields are set.
        val adBreakClipInfos = playback.adsLoader?.getAllAds()?.map { adHolder ->
            AdBreakClipInfo.Builder(adHolder.uri.toString())
                .setContentId(adHolder.uri.toString())
                .setContentUrl(adHolder.uri.toString())
                .setDurationInMs(adHolder.durationMs).apply {
                    // The skip offset is kept only when it is set and falls before the end of the
                    // ad. For a 30000 ms ad, skipAfter 5000 gives 5000, while skipAfter 30000 or
                    // Long.MIN_VALUE gives -1.
                    val skippableInMs = if (adHolder.durationMs > adHolder.skipAfterMs
                        && adHolder.skipAfterMs != Long.MIN_VALUE) adHolder.skipAfterMs else -1L
                    setWhenSkippableInMs(skippableInMs)
                    adHolder.clickURL?.let { setClickThroughUrl(it) }
                }
                .build()
        }
        // Every break references all known clips
        val adBreakInfos = adBreakClipInfos?.let { clipInfos ->
            playback.adsLoader?.getAllAds()?.map { ad ->
                AdBreakInfo.Builder(ad.startTimeUs.microseconds.inWholeMilliseconds)
                    .setId("info_${ad.uri}")
                    .setBreakClipIds(clipInfos.map { clipInfo -> clipInfo.id }.toTypedArray())
                    .build()
            }
        }

        val mediaInfo = MediaInfo.Builder(localConfiguration.uri.toString()).also {
            // The stream is live only when every bit of SDN_FLAG_LIVE is set in the flags; null
            // flags give buffered.
            it.setStreamType(if (sdnFlags != null && (sdnFlags and SznExo2.Types.SDN_FLAG_LIVE) == SznExo2.Types.SDN_FLAG_LIVE)
                MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            localConfiguration.mimeType?.let { mime -> it.setContentType(mime) }
            // Only the default item's custom data is carried over, or an empty JSON object when
            // there is none.
            it.setCustomData(defaultMediaQueueItem.customData ?: JSONObject())
            it.setMediaTracks(subTextTracks)
            it.setMetadata(metadata)
            adBreakInfos?.let { breakInfos -> it.setAdBreaks(breakInfos) }
            adBreakClipInfos?.let { clipInfos -> it.setAdBreakClips(clipInfos) }
        }.build()

        // The active ID is the hash of the label, as in the track loop above, so it selects the
        // subtitle track with the same label. If there is no text format or label, an empty array
        // clears the text track selection.
        return MediaQueueItem.Builder(mediaInfo).also { it ->
            playback.playbackParameters.playbackTextFormat?.label?.let { label ->
                it.setActiveTrackIds(longArrayOf(label.hashCode().toLong()))
            } ?: it.setActiveTrackIds(longArrayOf())
        }.build()
    }
}
