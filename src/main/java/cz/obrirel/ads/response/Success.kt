/*
 * A successful Response whose isOk drops null items from data, then reports whether any remain; it
 * is built only through the create overloads.
 */
package cz.obrirel.ads.response

import cz.obrirel.ads.request.CommonResponse

internal class Success<T> private constructor(
    data: List<T>,
    cookies: List<String>?,
    val commonResponse: CommonResponse<*>?,
) : Response<T>(data, cookies) {

    override fun isOk(): Boolean {
        // Null items are dropped only when the backing list can be modified
        val iterator = data.iterator() as? MutableIterator<T>
        if (iterator != null) {
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove()
                }
            }
        }
        // For example, a mutable list [a, null] becomes [a] and yields true, while [null] becomes
        // empty and yields false. Because data can change here, equals and hashCode may differ
        // before and after this call.
        return data.isNotEmpty()
    }

    override fun toString(): String = "Success{} ${super.toString()}"

    companion object {
        fun <T> create(
            data: List<T>,
            cookies: List<String>?
        ) = Success(data, cookies, null)

        fun <T> create(
            data: List<T>,
            cookies: List<String>?,
            commonResponse: CommonResponse<*>
        ) = Success(data, cookies, commonResponse)
    }
}
