/*
 * Narrows the single-result callback to tracking responses carrying PlainText.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.PlainText
import cz.obrirel.ads.response.Response

interface ITrackingCallback : IAdvertLoader<PlainText> {

    override fun success(response: Response<PlainText>)
}
