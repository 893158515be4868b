/*
 * Configuration block for a Ktor HttpClient that logs the config and installs the HttpTimeout
 * plugin, which HttpTimeoutInstaller sets up.
 */
package vast.bridge

import cz.obrirel.ads.vast.Vast
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

object HttpClientInstaller : Function1<HttpClientConfig<*>, Unit> {
  override fun invoke(config: HttpClientConfig<*>) {
    Vast.debugLog("HttpClient Installing client", config.toString())
    config.install(HttpTimeout, HttpTimeoutInstaller)
  }
}
