/*
 * The banner flag plays no part, so every click goes straight to openWebSite with the url
 * unchanged.
 */
package app.poll2

import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.cns.ads.IAdsActivity

// Opens the url of a clicked advert through the ads activity.
class AdvertLoadListener(private val activity: IAdsActivity) : IAdClickListener {

    override fun onClick(url: String, banner: Boolean) {
        activity.openWebSite(url)
    }
}
