package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

class DownloadStateNotifyJob(
    private val progress: Float,
    private val state: Int,
    private val manager: PodcastPlaybackManager,
    private val downloadId: String
) {
    fun run() {
        // State 6 is reported to the callbacks as a download error instead of a state update.
        if (state == 6) {
            for (downloadCallback in manager.downloadCbs) {
                downloadCallback.onError(downloadId, 2)
            }
        } else {
            for (downloadCallback in manager.downloadCbs) {
                // Progress is truncated toward zero, so 99.9 is reported as 99.
                downloadCallback.onUpdateDownloadState(downloadId, state, progress.toInt())
            }
        }
    }
}
