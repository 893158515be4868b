/*
 * Holds string identifier constants for user source components, grouped in one object with no
 * behaviour.
 */
package cz.obrirel.torvelor.util

/**
 * Special SZN user source components
 */
object TorvelorSznUserSourceComponents {
    const val DOCUMENT_DETAIL_RESTRICTED_HEADER = "document_detail_restricted_header"
    const val POLL_MOLECULE = "poll_molecule"
    const val APP_SZN_LOGIN_STATS_SOURCE = "torvelor_android_app"
    const val PLAYLIST_ADD = "playlist_add"
    const val PLAYLIST = "playlist"
}
