/*
 * Loads ads through AdLoader and turns its callback results into a suspending call that returns a
 * Flow. getAd runs suspendRequest, which suspends until the callback built by getCallback resumes
 * it. Ads from ok responses are collected, and failures give an empty flow. A second path builds a
 * fixed VAST preview request whose creative id comes from a rotating list. That rotation uses the
 * adCounter field shared with getNextCreativeId. Loader methods are open so subclasses can replace
 * them.
 */
package cz.obrirel.cns.ads

import android.content.Context
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.PreviewJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.IAdvertsLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.supervisorScope

open class AdsManager(val context: Context) {
    data class AdsManagerConfig(
        val referer: String,
        val count: Int = 1,
        val adSection: String? = null,
        val externalId: String? = null,
        val cololocation: String = "/aplikace"
    )

    suspend fun getAd(
        req: List<AdRequest>,
    ): Flow<Ad> {
        var result = emptyFlow<Ad>()
        /**
         * supervisorScope returns only after its async child finishes, so result is set before
         * await; await rethrows if the child failed.
         */
        val job = supervisorScope { async { result = suspendRequest(context, req) } }
        job.await()
        return result
    }

    // Bridges the callback based loader into a suspending call
    private suspend fun suspendRequest(context: Context, request: List<AdRequest>): Flow<Ad> =
        suspendCoroutine { loadRequest(request, getCallback(it)) }


    /**
     * suspendRequest goes through this method, so an override changes how getAd loads.
     */
    open fun loadRequest(request: List<AdRequest>, callback: IAdvertsLoader<Ad>) {
        AdLoader.loadRequest(request, callback)
    }

    open fun getNextCreativeId(): Int {
        // The counter is incremented before indexing, so the first call uses index 1, and
        // successive calls with four ids use indexes 1, 2, 3, 0, 1 and so on.
        return adCreativeId[++adCounter % adCreativeId.size]
    };

    open val adCreativeId: List<Int> = listOf(3471345, 3717599, 3714583, 3714859);
    open var adCounter = 0;

    /**
     * Each call advances the creative rotation, so repeated requests differ only in the preview
     * creative id.
     */
    open fun generateVastRequest(): AdRequest {
        val options = OptionsJsonObjectPayload.Builder()
            .addCollocation("/aplikace")
            .build()

        val preview = PreviewJsonObjectPayload.Builder()
            .addDSP(PreviewJsonObjectPayload.DSP.ADVERT)
            .addCrid(getNextCreativeId())
            .build()

        val zone = ZoneJsonObjectPayload.Builder()
            .addZoneId(62428)
            .addWidth(480)
            .addHeight(300)
            .addOptions(options)
            .addPreview(preview)
            .build()

        return AdRequest.Builder()
            .setPayload(
                SznJsonObjectPayload.Builder()
                    .addPVId("HomeStory")
                    .addSite("https://www.obrirel.cz")
                    .addZones(zone)
            ).build()
    }

    open fun loadVastRequest(callback: IAdvertsLoader<Ad>) {
        AdLoader.loadRequest(listOf(generateVastRequest()), callback)
    }


    /**
     * The loader must call exactly one of these methods once; a second resume of the continuation
     * throws IllegalStateException. Ads from ok responses are concatenated in response order.
     */
    fun getCallback(continuation: Continuation<Flow<Ad>>): IAdvertsLoader<Ad> {
        return object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) {
                val list = ArrayList<Ad>()
                responses.forEach {
                    if (it.isOk()) {
                        list.addAll(it.data)
                    }
                }
                if (list.isEmpty()) {
                    continuation.resumeWith(Result.success(emptyFlow()))
                } else {
                    continuation.resumeWith(Result.success(list.asFlow()))
                }

            }

            override fun error() {
                // An error resumes with an empty flow, so callers of getAd cannot tell a failure
                // from a reply with no ads.
                continuation.resumeWith(Result.success(emptyFlow()))
            }
        }
    }

}
