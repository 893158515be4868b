/*
 * Narrows the single-result loader callback to responses carrying Ad models.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Response

interface IAdvertCallback : IAdvertLoader<Ad> {

    override fun success(response: Response<Ad>)
}
