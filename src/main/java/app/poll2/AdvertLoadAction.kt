/*
 * A suspend function object: invoking it with a coroutine scope passes the ad, its list position,
 * the holder's player manager and a new AdvertLoadListener for the activity to the frame's load
 * call.
 */
package app.poll2

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.ui.widget.AdvertFrame
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.recycler.holder.AdViewHolder
import kotlinx.coroutines.CoroutineScope

// Loads the ad into the frame using the holder's player manager.
class AdvertLoadAction(
    private val frame: AdvertFrame,
    private val ad: Ad,
    private val position: Int,
    private val holder: AdViewHolder,
    private val activity: IAdsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Read on each invoke rather than at construction, so the manager the holder has when the
        // coroutine runs is the one used.
        val advertPlayerManager = holder.advertPlayerManager
        val listener = AdvertLoadListener(activity)
        frame.load(ad, position, advertPlayerManager, listener)
    }
}
