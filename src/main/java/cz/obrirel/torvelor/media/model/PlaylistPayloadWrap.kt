package cz.obrirel.torvelor.media.model

/**
 * Types of payloads used for media library list item updates
 */
class PlaylistPayloadWrap(val type: PlaylistPayload, val payload: Any? = null) {

    /**
     * Possible type of payloads used for media library list item updates
     */
    enum class PlaylistPayload {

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
        PLAYLIST_SELECTED_POSITION,

        /**
         * Has no counterpart in PlaylistPayload.PlaylistPayloadType, so it exists only for this
         * wrapper.
         */
        PLAYLIST_CHANGED
    }

}
