package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response

/**
 * Invokes success(Response) or error(Error) on the callback.
 * @param cb generic extension of [IAdvertLoader]
 */
internal class AdvertCallback<C, T : BaseModel>(private val cb: C) : IRequestHandler<T, Response<T>>
        where C : IAdvertLoader<T> {

    /**
     * Part numbering is ignored; every response goes straight to the callback.
     */
    override fun done(response: Response<T>, part: Int, lastPart: Boolean) {
        if (response.isOk()) {
            // A failed response that is not an Error reaches error() as null.
            cb.success(response)
        } else cb.error(response as? Error)
    }
}
