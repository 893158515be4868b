/*
 * A shared function object that, when invoked, calls the given listener's completely-visible
 * advert callback.
 */
package ads.scroll

import cz.obrirel.ads.ui.recycler.IAdvertScrollListener

class AdvertCompletelyVisibleRef : (IAdvertScrollListener) -> Unit {
    companion object {
        @JvmField
        val INSTANCE = AdvertCompletelyVisibleRef()
    }

    override fun invoke(p1: IAdvertScrollListener) {
        p1.onAdvertCompletelyVisible()
    }
}
