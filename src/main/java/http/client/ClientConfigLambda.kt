/*
 * A reusable singleton for places that need a client configuration lambda but should leave every
 * setting untouched.
 */
package http.client

import io.ktor.client.HttpClientConfig

/**
 * Configuration block that changes nothing.
 */
class ClientConfigLambda : (HttpClientConfig<*>) -> Unit {
    companion object {
        @JvmField
        val INSTANCE = ClientConfigLambda()
    }

    override fun invoke(config: HttpClientConfig<*>) {
    }
}
