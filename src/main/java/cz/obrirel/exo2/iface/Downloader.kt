package cz.obrirel.exo2.iface

import android.content.Context

/**
 * Interface for downloading mechanism.
 */
interface Downloader {

    /**
     * Start downloading specific media.
     *
     * @param media     video data.
     * @param wifiOnly  whether the download should go only on WiFi or any network.
     * @param trackTypes DON'T USE IT
     */
    fun downloadMedia(context: Context, media: Media, wifiOnly: Boolean, vararg trackTypes: TrackTypeFormat)

    /**
     * Start downloading specific media.
     *
     * @param media     video data.
     * @param trackTypes DON'T USE IT
     */
    fun downloadMedia(context: Context, media: Media, vararg trackTypes: TrackTypeFormat)

    /**
     * Pause media download.
     *
     * @param media video data.
     */
    fun pauseMedia(context: Context, media: Media)

    /**
     * Pause all medias downloads.
     */
    fun pauseMedias(context: Context)

    /**
     * Resume all medias downloads.
     */
    fun resumeMedias(context: Context)

    /**
     * Remove (also cancel download) a specific media.
     *
     * @param media video data.
     */
    fun removeMedia(context: Context, media: Media)

    /**
     * Remove all downloaded or downloading medias.
     */
    fun removeMedias(context: Context)

    /**
     * Enable downloading only on WiFi.
     *
     * @param wifiOnly   only wifi
     * @param foreground foreground flag, `true` by default
     */
    fun setWifiOnly(context: Context, wifiOnly: Boolean, foreground: Boolean = true)

    /**
     * Add listener for download state changes.
     *
     * @param observer Implementation of [DownloadObserver].
     */
    fun addObserver(observer: DownloadObserver)

    /**
     * Remove download state changes listener.
     *
     * @param observer Implementation of [DownloadObserver].
     */
    fun removeObserver(observer: DownloadObserver)
}
