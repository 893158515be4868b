/*
 * Sets the request, connect and socket timeouts of the Ktor HttpTimeout plugin to one shared
 * value, then logs that value.
 */
package vast.bridge

import cz.obrirel.ads.vast.Vast
import io.ktor.client.plugins.HttpTimeout

object HttpTimeoutInstaller : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
  override fun invoke(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
    // The value is in milliseconds, so 6000 is six seconds for each of the three timeouts.
    val timeout: Long = 6000L
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
    Vast.debugLog("HttpClient Installing timeout", timeout)
  }
}
