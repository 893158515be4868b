package cz.obrirel.common.media.test

/** Sections of the media documentation that RequiresDocUpdate and RequiresTest point at. */
enum class MediaDocsSection {
    PLAYBACK,
    QUEUE,
    PLAYLIST,
    DOWNLOADS,
    NOTIFICATION,
    BROWSING,
    ONLINE_TTS
}
