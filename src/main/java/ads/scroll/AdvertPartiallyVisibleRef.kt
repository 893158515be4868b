/*
 * A singleton function object whose invocation calls the listener's partially-visible advert
 * callback.
 */
package ads.scroll

import cz.obrirel.ads.ui.recycler.IAdvertScrollListener

class AdvertPartiallyVisibleRef : (IAdvertScrollListener) -> Unit {
    companion object {
        @JvmField
        val INSTANCE = AdvertPartiallyVisibleRef()
    }

    override fun invoke(p1: IAdvertScrollListener) {
        p1.onAdvertPartiallyVisible()
    }
}
