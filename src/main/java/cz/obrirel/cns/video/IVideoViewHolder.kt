package cz.obrirel.cns.video

/**
 * Lets a holder receive the shared manager that coordinates playback across holders.
 */
interface IVideoViewHolder {
  /**
   * [PlayerManager] instance used for managing video playback.
   */
  var playerManager: PlayerManager?
}
