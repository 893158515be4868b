package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

/**
 * Collects responses of all parts and invokes success(List<Response>) or error() on the callback.
 * @param cb generic extension of [IAdvertsLoader]
 */
internal class AdvertsCallback<C, T : BaseModel>(
    private val cb: C,
    size: Int
) : IRequestHandler<T, Response<T>>
        where C : IAdvertsLoader<T> {

    /**
     * Prefilled with nulls so any part index can be set in place, whatever order results arrive
     * in.
     */
    private val responses = ArrayList<Response<T>?>(size).run {
        for (i in 0 until size) {
            add(null)
        }
        this
    }

    override fun done(response: Response<T>, part: Int, lastPart: Boolean) {
        // Out-of-range part indices are dropped without notice.
        if (responses.size > part) responses[part] = response
        if (lastPart) {
            // Parts that never arrived stay null and are left out, so success() may receive fewer
            // responses than requested; error() carries no details.
            responses.filterNotNull().run {
                if (isNotEmpty()) cb.success(this)
                else cb.error()
            }
        }
    }
}
