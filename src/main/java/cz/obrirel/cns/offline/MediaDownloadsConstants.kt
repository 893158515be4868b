/*
 * Integer codes for a media download's state, from not downloaded through queued, running and
 * finished to failed and awaiting a retry.
 */
package cz.obrirel.cns.offline

/**
 * The state of a media's offline download, as its download button shows it.
 */
object MediaDownloadsConstants {
    const val MEDIA_ACTION_NOT_DOWNLOADED = 0
    const val MEDIA_ACTION_DOWNLOADED = 1
    const val MEDIA_ACTION_TRY_AGAIN = 2
    const val MEDIA_ACTION_IN_PROGRESS = 3
    const val MEDIA_ACTION_IN_QUEUE = 4
}
