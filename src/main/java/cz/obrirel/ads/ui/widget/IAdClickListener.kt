/*
 * Receives an advert click as a url string plus a banner flag.
 */
package cz.obrirel.ads.ui.widget

interface IAdClickListener {

    fun onClick(
            url: String,
            banner: Boolean
    )
}
