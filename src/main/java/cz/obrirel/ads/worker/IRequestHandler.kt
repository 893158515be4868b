/*
 * Receives each part's response with its index and whether it is last.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

interface IRequestHandler<T : BaseModel, in R : Response<*>> {

    fun done(response: R, part: Int, lastPart: Boolean)
}
