package cz.obrirel.common.media.manager

/**
 * Interface that should be used by contexts that need an access to the current [IMediaPlaybackManager].
 */
interface IMediaEnabledContext {
    /** Current media playback manager. */
    val mediaPlaybackManager: IMediaPlaybackManager?
}
