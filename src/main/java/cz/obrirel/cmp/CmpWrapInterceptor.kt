/*
 * Holds an OkHttp Interceptor and asks subclasses for request identity values, authorization state
 * and token.
 */
package cz.obrirel.cmp

import okhttp3.Interceptor

abstract class CmpWrapInterceptor(val interceptor: Interceptor) {

	abstract fun getUserAgent(): String?
	abstract fun getRusId(): String?
	abstract fun getServiceName(): String?

	abstract suspend fun isUserAuthorized(): Boolean

	abstract suspend fun getOAuthToken(): String?
}
