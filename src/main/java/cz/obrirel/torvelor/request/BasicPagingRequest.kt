package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

/** Paged request that appends a second paging parameter when its value is set */
abstract class BasicPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context),
  IPagingRequest {

  /**
   * Both values are appended raw, so the param string must carry its own separator and key, such
   * as "&name=".
   */
  abstract fun getPagingParam2(): String

  abstract fun getPagingValue2(): String

  override fun addPagingUrlParam(urlBuilder: StringBuilder): StringBuilder {
    super.addPagingUrlParam(urlBuilder)
    // An empty value skips the second parameter entirely, leaving only the base paging parameters.
    if (getPagingValue2().isNotEmpty()) {
      urlBuilder.append(getPagingParam2())
      urlBuilder.append(getPagingValue2())
    }

    return urlBuilder
  }
}
