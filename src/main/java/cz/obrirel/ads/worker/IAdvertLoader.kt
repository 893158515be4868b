/*
 * Receives one request's outcome: a response on success, else a possibly null Error.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response

interface IAdvertLoader<in T : BaseModel> {

    fun success(response: Response<T>)

    fun error(response: Error?)
}
