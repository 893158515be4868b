package cz.obrirel.common.media.offline

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel

/**
 * Interface for media download manager actions.
 *
 */
interface IMediaDownload {
    /**
     * Download media
     */
    fun downloadMedia(model: IDownloadableMediaModel)

    /**
     * Delete downloaded media
     */
    fun deleteDownloadedMedia(model: IDownloadableMediaModel)

    /**
     * Removes every download this manager tracks, not only the current one.
     */
    fun deleteAllDownloads()

    /**
     * Sets download over wifi only.
     *
     * @param wifiOnly Download over WiFi only, mobile networks can cost a lot.
     */
    fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean = true)

    /**
     * Pause specified download
     */
    fun pauseDownload(model: IDownloadableMediaModel)

    /**
     * Resume specified download
     */
    fun resumeDownload(model: IDownloadableMediaModel)

    /**
     * Pause all downloads
     */
    fun pauseAllDownloads()

    /**
     * Resume pending downloads
     */
    fun resumeAllDownloads()
}
