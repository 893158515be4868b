/*
 * Builds a new OkHttpClient with the default-headers interceptor on every call. The lock only
 * serializes construction, and no client is cached or reused.
 */
package cz.obrirel.auth.okhttp

import android.content.Context
import okhttp3.OkHttpClient

internal object HttpClient {
    fun getHttpClient(context: Context, instanceId: String): OkHttpClient {
        synchronized (HttpClient) {
            return OkHttpClient.Builder()
                .addInterceptor(DefaultHeadersInterceptor(context, instanceId))
                .build()
        }
    }
}
