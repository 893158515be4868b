package cz.obrirel.cns.video

/**
 * Implement on screen with video player inside
 */
interface IVideoPlayerManagingScreen {
    /**
     * Null when the screen has no manager; every player call then does nothing.
     */
    val playerManager: PlayerManager?
}
