/*
 * Builds an X509TrustManager that accepts a certificate chain when either the platform's default
 * trust manager or a trust manager over an app-local keystore accepts it. The constructor loads
 * certificates from raw resources, then reads or creates a keystore file in app storage that is
 * seeded with them. It wires that store into an SSLContext whose only trust manager is the
 * instance itself. The platform manager is resolved once in the companion object and shared by all
 * instances, and OkHttp builder extensions install the socket factory and trust manager on a
 * client.
 */
package cz.obrirel.common.util.certificate

import android.content.Context
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

class TrustCaManager(context: Context, rawcerts: IntArray) : X509TrustManager {

    /**
     * A resource that decodes to something other than an X509Certificate becomes null, so readers
     * filter nulls; unreadable or unparsable data throws from the constructor.
     */
    private val certificates: MutableList<X509Certificate?> = rawcerts.map { rawcert ->
        context.resources.openRawResource(rawcert).use { caInput ->
            CertificateFactory.getInstance("X.509").generateCertificate(caInput)
        } as? X509Certificate
    }.toMutableList()

    var keyStore: KeyStore? = null
    var contextRef: WeakReference<Context>
    var keyManagerFactory: KeyManagerFactory
    var sslContext: SSLContext?

    private val trustManagerFactory: Lazy<TrustManagerFactory> = lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // Runs on first use in a check method, when readKeyStore already returns the cached
            // keyStore.
            init(readKeyStore())
        }
    }

    init {
        // Must be set before readKeyStore, which reads contextRef; the application context avoids
        // keeping an Activity alive.
        contextRef = WeakReference(context.applicationContext)
        // keyStore is still null here, so this call loads or builds the store rather than
        // returning a cached one.
        keyStore = readKeyStore()
        keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore, "keystore_pass".toCharArray())
        }
        sslContext = SSLContext.getInstance("SSL").apply {
            // With this instance as the only trust manager, every handshake on this context goes
            // through the check methods below.
            init(keyManagerFactory.keyManagers, arrayOf(this@TrustCaManager), SecureRandom())
        }
    }

    private fun readKeyStore(): KeyStore? {
        keyStore?.let { return it }

        // Load the saved keystore, or build a new one from the bundled certificates
        return KeyStore.getInstance(KeyStore.getDefaultType()).also { store ->
            contextRef.get()?.let { context ->
                try {
                    // A missing file throws and sends control to the catch branch, which builds
                    // the store.
                    val inStream = context.openFileInput("ServerKeyStore.keystore")
                    store.load(inStream, "keystore_pass".toCharArray())
                    // Bundled certificates are set again on each load under their hash code alias,
                    // so an existing alias is overwritten rather than duplicated.
                    for (cert in certificates.filterNotNull()) {
                        store.setCertificateEntry(cert.hashCode().toString(), cert)
                    }

                    // Each trust anchor's certificate is appended to certificates so
                    // getAcceptedIssuers also reports certificates saved by earlier runs; repeats
                    // are dropped later by the union.
                    val pkixParams = PKIXParameters(store)
                    // Try to get all trust anchors
                    pkixParams.trustAnchors.forEach { anchor ->
                        certificates.add(anchor.trustedCert)
                    }

                } catch (e: Exception) {
                    // Any failure above, such as a wrong password or a corrupt file, discards the
                    // file's contents and starts from an empty store.
                    store.load(null, null)
                    for (cert in certificates.filterNotNull()) {
                        store.setCertificateEntry(cert.hashCode().toString(), cert)
                    }
                    // Writing the new store lets the next instance take the load path; a write
                    // error escapes the constructor.
                    saveKeyStore(store)
                }
            }
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun addValidCertificateToKeyStore(cert: X509Certificate) {
        // Does nothing while keyStore is null.
        keyStore?.let { store ->
            certificates.add(cert)
            store.setCertificateEntry(cert.hashCode().toString(), cert)
            // The whole store is rewritten, so later instances find the certificate in the file.
            saveKeyStore(store)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun saveKeyStore(store: KeyStore) {
        // When the context has been collected, nothing is written and no error is raised.
        contextRef.get()?.let { context ->
            val outputStream = context.openFileOutput("ServerKeyStore.keystore", Context.MODE_PRIVATE)
            store.store(outputStream, "keystore_pass".toCharArray())
            outputStream.close()
        }
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String?) {
        var error: CertificateException? = null
        var isTrusted = false

        try {
            originalTrustManager?.checkClientTrusted(chain, authType)
            isTrusted = true
        } catch (e: CertificateException) {
            // Each keystore trust manager then gets a chance; any acceptance sets isTrusted, and a
            // later rejection only replaces the stored error.
            error = e
            // Trust also certificates from the safe store
            trustManagerFactory.value.trustManagers
                ?.filterIsInstance<X509TrustManager>()
                ?.forEach { trustManager ->
                    try {
                        trustManager.checkClientTrusted(chain, authType)
                        isTrusted = true
                    } catch (e: CertificateException) {
                        error = e
                    }
                }
        }

        // The last recorded rejection is thrown only when no manager accepted the chain.
        if (error != null && !isTrusted) {
            throw error
        }
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String?) {
        var error: CertificateException? = null
        var isTrusted = false

        try {
            // When the platform accepts, error stays null, so the final check throws nothing.
            originalTrustManager?.checkServerTrusted(chain, authType)
        } catch (e: CertificateException) {
            // Trust also certificates from the safe store
            trustManagerFactory.value.trustManagers
                ?.filterIsInstance<X509TrustManager>()
                ?.forEach { trustManager ->
                    try {
                        trustManager.checkServerTrusted(chain, authType)
                        isTrusted = true
                    } catch (e: CertificateException) {
                        error = e
                    }
                }
        }

        // Throws the last keystore manager's rejection when none of them accepted the chain.
        if (error != null && !isTrusted) {
            throw error
        }
    }

    /**
     * The set union removes certificates that appear in both sources.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Merge both store trusted issuers
        return certificates.filterNotNull()
            .union((originalTrustManager?.acceptedIssuers ?: emptyArray<X509Certificate>()).toList())
            .toTypedArray()
    }

    companion object {
        var originalTrustManager: X509TrustManager? = null

        init {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                // A null keystore makes the factory use the platform's default trusted CAs.
                init(null as KeyStore?)
            }
            // Use the first trust manager of the platform's default factory
            originalTrustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
        }

        @Suppress("unused")
        fun OkHttpClient.acceptCertificate(context: Context, vararg rawcerts: Int): OkHttpClient {
            // Leaves the receiver unchanged and returns a new client built from its configuration.
            return newBuilder()
                .withCertificate(context, *rawcerts)
                .build()
        }

        /**
         * Builds a new TrustCaManager, and so reads the keystore file again, on each call.
         */
        fun OkHttpClient.Builder.withCertificate(context: Context, vararg rawcerts: Int): OkHttpClient.Builder {
            val trustCaManager = TrustCaManager(context, rawcerts)
            trustCaManager.sslContext?.let { sslContext ->
                sslContext.socketFactory?.let {
                    sslSocketFactory(it, trustCaManager)
                }
            }
            return this
        }

        @Suppress("unused")
        fun OkHttpClient.Builder.withTrustCaManager(trustCaManager: TrustCaManager): OkHttpClient.Builder {
            trustCaManager.sslContext?.let { sslContext ->
                sslContext.socketFactory?.let {
                    sslSocketFactory(it, trustCaManager)
                }
            }
            return this
        }
    }
}
