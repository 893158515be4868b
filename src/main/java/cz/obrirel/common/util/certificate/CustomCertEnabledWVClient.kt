/*
 * Routes WebView SSL errors through TrustCaManager, which checks a server certificate against the
 * roots loaded from the given raw resources. The load goes on only when that check passes; every
 * other error, or a failed check, cancels it.
 */
package cz.obrirel.common.util.certificate

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RawRes
import java.security.cert.CertificateException

/**
 * A WebViewClient that also accepts pages whose certificate chains up to the extra root
 * certificate in [certRes] (a res/raw file), which older devices lack; other SSL errors cancel the
 * load as usual.
 */
open class CustomCertEnabledWVClient(context: Context, @RawRes certRes: Int) : WebViewClient() {

    /**
     * Built from the application context, so the client never hands an activity on to the trust
     * manager.
     */
    private val trustManager = TrustCaManager(context.applicationContext, intArrayOf(certRes))

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // SslCertificate exposes its X509Certificate only from Android 10 (API 29); on older
        // versions certificate stays null, and the load is cancelled.
        val certificate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) error?.certificate?.x509Certificate else null
        // Only an untrusted-root error qualifies, and a hostname mismatch is never excused, even
        // for a chain that the extra root signs; the leaf certificate alone is checked.
        if (error?.primaryError == SslError.SSL_UNTRUSTED && !error.hasError(SslError.SSL_IDMISMATCH) && certificate != null) {
            try {
                trustManager.checkServerTrusted(arrayOf(certificate), certificate.publicKey.algorithm)
                handler?.proceed()
                return
            } catch (e: CertificateException) {
                // not signed by the extra root either
            }
        }
        handler?.cancel()
    }
}
