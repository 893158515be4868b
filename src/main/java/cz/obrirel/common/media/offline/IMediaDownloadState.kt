package cz.obrirel.common.media.offline

import kotlin.annotation.AnnotationRetention

/**
 * Media download states.
 *
 */
interface IMediaDownloadState {
    companion object {

        const val STATE_ONLINE = 1
        /**
         * Values are plain Ints so they can be stored and passed through callbacks without an
         * enum.
         */
        const val STATE_PENDING = 2 // when queued, but not downloading
        const val STATE_DOWNLOADING = 3
        const val STATE_OFFLINE = 4
        const val STATE_STOPPED = 5
        const val STATE_ERROR = 6

        /**
         * Media download state.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class MediaDownloadState
    }

    /**
     * Implemented by objects whose download state can be set from outside.
     */
    interface IState {

        /**
         * Set download state.
         *
         * @param state New download state.
         */
        var state: Int
    }

    /**
     * Implemented by objects that show download progress.
     */
    interface IProgress {

        /**
         * Set download progress.
         *
         * @param progress Current progress.
         */
        fun setProgress(progress: Int)
    }
}
