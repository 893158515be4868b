/*
 * Builds the ad server call and turns its JSON answer into Ad models. A Builder wraps a
 * SznJsonObjectPayload.Builder, and build() turns it into the payload and the request. The request
 * takes its URL from the companion's backend. parseResponse maps the body to ads, and
 * additionalDataWork then works on that same list.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.Ads
import cz.obrirel.ads.request.payload.JsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.serializers.JsonSerializer
import io.ktor.http.HttpMethod

/**
 * The ad server request: POSTs the zones of its payload to [backend] and reads the ads of the answer
 * ({"ads": [...]}); VAST ads are parsed before the response is handed on.
 */
class AdRequest(payload: JsonObjectPayload) : PayloadRequest<JsonObjectPayload, Ad>(backend, HttpMethod.Post, payload) {

    /**
     * A body without an ads list yields an empty list rather than null.
     */
    override fun parseResponse(response: String): List<Ad> =
        Ads(JsonSerializer.parseToJsonObject(response)).ads ?: emptyList()

    override suspend fun additionalDataWork(response: List<Ad>) {
        // Runs in the caller's coroutine and parses VAST ads one at a time, in list order. A
        // non-VAST ad is left untouched.
        response.filter { it.isVast() }.forEach { it.parseVast() }
    }

    /**
     * Builds the request from a payload builder; a copy of [adRequest] starts from its payload.
     */
    class Builder(adRequest: AdRequest? = null) {
        /**
         * Starts from the copied request's payload. That payload must be a SznJsonObjectPayload or
         * the cast throws ClassCastException. With no request, the payload builder receives null.
         */
        var payload: SznJsonObjectPayload.Builder =
            SznJsonObjectPayload.Builder(adRequest?.payload as SznJsonObjectPayload?)

        /**
         * Replaces the whole payload builder, dropping whatever was set on the previous one,
         * including a copied payload.
         */
        fun setPayload(payload: SznJsonObjectPayload.Builder): Builder = apply {
            this.payload = payload
        }

        fun build(): AdRequest = AdRequest(payload.build())
    }

    /**
     * backend is read when an AdRequest is constructed, so changing it only affects requests built
     * afterwards.
     */
    companion object {
        /** The ad server's address; runs and tests point it at a stand-in on this machine. */
        var backend: String = "https://ssp.ads.example/json"
    }
}
