/*
 * A failed Response carrying string data, optional cookies and an optional CommonResponse; isOk
 * always returns false.
 */
package cz.obrirel.ads.response

import cz.obrirel.ads.request.CommonResponse

class Error private constructor(
    data: List<String>,
    cookies: List<String>?,
    val commonResponse: CommonResponse<*>?,
): Response<String>(data, cookies) {
    override fun isOk(): Boolean = false
    override fun toString() = "Error{} ${super.toString()}"

    companion object {
        /**
         * This is the only way to build one, and commonResponse defaults to null.
         */
        fun create(
            data: List<String>,
            cookies: List<String>?,
            commonResponse: CommonResponse<*>? = null
        ) = Error(data, cookies, commonResponse)
    }
}
