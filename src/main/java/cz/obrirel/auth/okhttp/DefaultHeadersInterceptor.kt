/*
 * OkHttp interceptor that stamps each outgoing request with two headers. One is a User-Agent,
 * built once at construction from the Android release, the package name and the app version. The
 * other is an X-Instance-Id header carrying the given instance id.
 */
package cz.obrirel.auth.okhttp

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

internal class DefaultHeadersInterceptor(context: Context, private val instanceId: String) : Interceptor {
    private val userAgent: String

    init {
        // These defaults keep the agent well formed when package info can't be read, giving for
        // example "unknown(0)".
        var versionName = "unknown"
        var versionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName ?: "unknown"
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            versionName = "unknown"
        }

        userAgent =
            "Android(${Build.VERSION.RELEASE});${context.packageName};$versionName($versionCode);"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a request that already has these headers ends
        // up with two values each.
        val request = chain.request().newBuilder()
        request.addHeader("User-Agent", userAgent)
        request.addHeader("X-Instance-Id", instanceId)

        return chain.proceed(request.build())
    }
}
