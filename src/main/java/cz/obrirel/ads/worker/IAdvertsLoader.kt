/*
 * Receives a batch outcome: collected responses, or a detail-free error.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

interface IAdvertsLoader<in T : BaseModel> {

    fun success(responses: List<Response<T>>)

    fun error()
}
