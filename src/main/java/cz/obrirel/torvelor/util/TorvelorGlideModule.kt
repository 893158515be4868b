/*
 * Configures Glide for the whole app so URL images load through an OkHttp client built with the
 * withCertificate extension and the bundled raw certificate resource.
 */
package cz.obrirel.torvelor.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import cz.obrirel.common.util.certificate.TrustCaManager
import cz.obrirel.torvelor.R
import java.io.InputStream
import okhttp3.OkHttpClient
import cz.obrirel.common.util.certificate.TrustCaManager.Companion.withCertificate

/**
 * Global glide configuration. Loads images through an OkHttp client that also trusts the bundled root certificate
 */
@GlideModule
class TorvelorGlideModule : AppGlideModule() {

  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    val build = OkHttpClient.Builder()

    // Raw resource ids handed to withCertificate; further certificates would be added to this
    // array.
    val certs = intArrayOf(R.raw.isrgrootx1)
    build.withCertificate(context, *certs).build().let {
      // replace swaps Glide's default GlideUrl-to-InputStream loader for one backed by this
      // client, so URL image loads use it.
      registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(it))
    }
  }
}
