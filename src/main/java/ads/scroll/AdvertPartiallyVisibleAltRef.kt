/*
 * A shared function object that, when invoked, forwards to the given listener's partially-visible
 * advert callback.
 */
package ads.scroll

import cz.obrirel.ads.ui.recycler.IAdvertScrollListener

class AdvertPartiallyVisibleAltRef : (IAdvertScrollListener) -> Unit {
    companion object {
        @JvmField
        val INSTANCE = AdvertPartiallyVisibleAltRef()
    }

    override fun invoke(p1: IAdvertScrollListener) {
        p1.onAdvertPartiallyVisible()
    }
}
