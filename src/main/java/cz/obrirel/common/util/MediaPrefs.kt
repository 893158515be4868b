/*
 * Stores media and podcast playback settings in the same preferences file as CnsPrefs, through its
 * typed get and put. Each setting has a getter with a fixed default and a matching saver. The
 * playback speed is also checked against the MediaPlaybackSpeed values. getInstance keeps a
 * singleton separate from CnsPrefs.getInstance.
 */
package cz.obrirel.common.util

import android.content.Context
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed

class MediaPrefs(context: Context) : CnsPrefs(context) {

    companion object {

        const val MEDIA_PLAYBACK_SPEED = "media_playback_speed"
        const val MEDIA_PLAYBACK_DATA_SAVER = "media_playback_data_saver"
        const val MEDIA_PLAYLIST_AUTO_REMOVE = "playlist_auto_remove"
        const val MEDIA_WIFI_ONLY_DOWNLOAD = "wifi_only_download"

        const val PODCAST_AUTO_SEEK_STEP = "podcast_auto_seek_step"
        const val PODCAST_SEEK_STEP = "podcast_seek_step"

        private var instance: MediaPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): MediaPrefs {
            if (instance == null) {
                instance = MediaPrefs(context.applicationContext)
            }

            return instance!!
        }
    }

    /**
     * The stored speed is returned only if it equals one of the MediaPlaybackSpeed values exactly.
     * Any other stored float falls back to the default, and the stored value is not rewritten.
     */
    fun getPlaybackSpeed(): Float {
        val defaultSpeed = MediaPlaybackSpeed.getDefaultPlaybackSpeed()
        // The Float default makes get read this key with getFloat.
        val fetchedSpeed = get(MEDIA_PLAYBACK_SPEED, defaultSpeed)
        val availableSpeeds = MediaPlaybackSpeed.values().map { it.value }

        return if (availableSpeeds.any { it == fetchedSpeed }) fetchedSpeed else defaultSpeed
    }

    fun savePlaybackSpeed(speed: Float) {
        put(MEDIA_PLAYBACK_SPEED, speed)
    }

    fun isDataSaverEnabled(): Boolean {
        // Defaults to true when never saved, as Wi-Fi-only download does below.
        return get(MEDIA_PLAYBACK_DATA_SAVER, true)
    }

    fun saveDataSaver(saveData: Boolean) {
        put(MEDIA_PLAYBACK_DATA_SAVER, saveData)
    }

    fun isPlaylistAutoRemove(): Boolean {
        return get(MEDIA_PLAYLIST_AUTO_REMOVE, false)
    }

    fun savePlaylistAutoRemove(value: Boolean) {
        put(MEDIA_PLAYLIST_AUTO_REMOVE, value)
    }

    fun isWifiOnlyDownloadEnabled(): Boolean {
        return get(MEDIA_WIFI_ONLY_DOWNLOAD, true)
    }

    fun saveWifiOnlyDownload(wifiOnly: Boolean) {
        put(MEDIA_WIFI_ONLY_DOWNLOAD, wifiOnly)
    }

    fun getPodcastAutoSeekStep(): Long {
        // The Long default makes get use getLong, so savePodcastAutoSeekStep must keep writing a
        // Long for this key.
        return get(PODCAST_AUTO_SEEK_STEP, PodcastPlaybackManager.PODCAST_DEFAULT_AUTO_SEEK_STEP)
    }

    fun savePodcastAutoSeekStep(step: Long) {
        put(PODCAST_AUTO_SEEK_STEP, step)
    }

    fun getPodcastSeekStep(): Long {
        return get(PODCAST_SEEK_STEP, PodcastPlaybackManager.PODCAST_DEFAULT_SEEK_STEP)
    }

    fun savePodcastSeekStep(step: Long) {
        put(PODCAST_SEEK_STEP, step)
    }
}
