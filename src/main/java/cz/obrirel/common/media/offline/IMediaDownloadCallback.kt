package cz.obrirel.common.media.offline

/**
 * Callback for media download events.
 *
 */
interface IMediaDownloadCallback {
    /**
     * Reports a state change for one media; state is one of the IMediaDownloadState constants.
     */
    fun onUpdateDownloadState(mediaId: String, state: Int, percentDownloaded: Int)

    /**
     * Reports a failed download; the meaning of errorCode is left to the implementation.
     */
    fun onError(mediaId: String, errorCode: Int)
}
