package cz.obrirel.torvelor.media.model

/**
 * Types of payloads used for media library list item updates
 */
class PlaylistPayload(val type: PlaylistPayloadType, val payload: Any? = null) {

    /**
     * Same names as PlaylistPayloadWrap.PlaylistPayload, but a separate type, so the two cannot be
     * used in place of each other.
     */
    enum class PlaylistPayloadType {
        /**
         * Sent when playlist multi selection is enabled.
         */
        PLAYLIST_MULTI_SELECT_ON,
        /**
         * Sent when playlist multi selection is disabled.
         */
        PLAYLIST_MULTI_SELECT_OFF,
        /**
         * Sent when playlist item selection is changed.
         */
        PLAYLIST_SELECTED_POSITION
    }

}
