/*
 * Reads the player view's viewsPlaybackParameters on every call, so callers always get its current
 * value, which may be null.
 */
package cz.obrirel.exo2.widget

import cz.obrirel.exo2.iface.SznPlaybackParameters

internal class ViewsPlaybackParametersGetter(private val playerView: Exo2PlayerView) : () -> SznPlaybackParameters?
{
    override fun invoke(): SznPlaybackParameters? = playerView.viewsPlaybackParameters
}
