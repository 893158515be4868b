/*
 * Adds listener registration for download state and error callbacks to the download actions.
 */
package cz.obrirel.common.media.offline

/**
 * Interface listening on downloads events.
 *
 */
interface IMediaDownloadManager : IMediaDownload {

    fun addDownloadListener(listener: IMediaDownloadCallback)

    fun removeDownloadListener(listener: IMediaDownloadCallback)
}
