/*
 * A single OkHttp engine, created once on first use, plus a user agent reread from build config on
 * each access.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.config.KmmBuildConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

internal object RequestEngine {

    val engine: HttpClientEngine = OkHttp.create()

    val userAgent: String
        get() = KmmBuildConfig.userAgent
}
