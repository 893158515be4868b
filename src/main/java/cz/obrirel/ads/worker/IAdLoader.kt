/*
 * Declares loading one typed request with a single-result callback, a batch with a list callback,
 * or one ad request split into parts.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.CommonRequest

interface IAdLoader {

    fun <T : BaseModel, R : CommonRequest<T, *>> loadRequest(
        request: R,
        cb: IAdvertLoader<T>?
)

    fun loadRequest(requests: List<AdRequest>, cb: IAdvertsLoader<Ad>?)

    fun loadAsSingleRequest(request: AdRequest, cb: IAdvertsLoader<Ad>?)
}
