package cz.obrirel.ads.ui.holder

import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.exo2.iface.PlayerWidget

/**
 * Listener used to start and stop video playback of specified [NativeVastModel].
 * This should be provided by controller which own video playback.
 */
interface IAdvertPlaybackManager {

    /**
     * Start playback of specified vast video and attach [PlayerWidget] to it.
     *
     * @param vast    an instance of video vast which should be used for video playback
     * @param playerWidget your custom player widget which will be used for render video component
     */
    fun requestAdvertPlayback(vast: NativeVastModel, playerWidget: PlayerWidget)

    /**
     * Pause playback of specified vast video and detach [PlayerWidget] from it.
     *
     * @param vast    an instance of video vast which should be used for video playback
     * @param playerWidget your custom player widget which will be used for render video component
     */
    fun pauseAdvertPlayback(vast: NativeVastModel, playerWidget: PlayerWidget)

    /**
     * A call after bind of [VastAdvertViewHolder].
     *
     * @param vastAdvertViewHolder an instance of [VastAdvertViewHolder] which has been requested for playback
     *
     * @return boolean flag, which describes  a playback should be requested for [vastAdvertViewHolder]
     */
    fun isAdvertPlaybackRequired(vastAdvertViewHolder: VastAdvertViewHolder): Boolean
}
