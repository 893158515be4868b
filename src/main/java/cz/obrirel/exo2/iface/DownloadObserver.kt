package cz.obrirel.exo2.iface

/**
 * Interface that is notified by [Downloader.addObserver] about download state changes.
 */
interface DownloadObserver {

    /**
     * Notify observer about download state
     *
     * @param id download group ID.
     * @param state media download state (e.g. `Download.STATE_DOWNLOADING`).
     * @param percentDownloaded percentage of download.
     */
    fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float)

    /**
     * If the preparation of media fails.
     *
     * @param media data for which download preparation fails.
     */
    fun onDownloadPrepareError(media: Media?)
}
