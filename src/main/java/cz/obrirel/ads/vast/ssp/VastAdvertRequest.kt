package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.utils.VastUtil
import cz.obrirel.ads.vast.MD5CreationException

/**
 * Builds the SSP ad request for a batch of VAST zones; one zone entry is added per non-null
 * parameter, in the order given.
 */
object VastAdvertRequest {
    val className = VastAdvertRequest::class.simpleName!!

    @JvmStatic
    fun getRequest(
        parameters: Collection<Parameter?>,
        userParameters: UserParameters
    ): AdRequest {
        val adRequestBuilder = AdRequest.Builder()
        val payloadBuilder = SznJsonObjectPayload.Builder()
        // Null parameters are dropped here, so zone positions follow the non-null parameters only.
        val zoneJOPs: MutableList<ZoneJsonObjectPayload> =
            ArrayList(parameters.filterNotNull().size)
        for (parameter in parameters.filterNotNull()) {
            val zoneJsonObjectPayloadBuilder = ZoneJsonObjectPayload.Builder()
            parameter.externalId?.let { zoneJsonObjectPayloadBuilder.addExternalId(it) }
            zoneJsonObjectPayloadBuilder.addHeight(parameter.height)
            val optionsJsonObjectPayloadBuilder = OptionsJsonObjectPayload.Builder()
            parameter.collocation?.let { optionsJsonObjectPayloadBuilder.addCollocation(it) }
            parameter.section?.let { optionsJsonObjectPayloadBuilder.addSection(it) }
            // Every zone advertises all four VAST versions; the response may use any of them.
            optionsJsonObjectPayloadBuilder.addProtocol(OptionsJsonObjectPayload.Protocol.VAST_2_0)
            optionsJsonObjectPayloadBuilder.addProtocol(OptionsJsonObjectPayload.Protocol.VAST_3_0)
            optionsJsonObjectPayloadBuilder.addProtocol(OptionsJsonObjectPayload.Protocol.VAST_4_0)
            optionsJsonObjectPayloadBuilder.addProtocol(OptionsJsonObjectPayload.Protocol.VAST_4_1)
            zoneJsonObjectPayloadBuilder.addOptions(optionsJsonObjectPayloadBuilder.build())
            zoneJsonObjectPayloadBuilder.addWidth(parameter.width)
            zoneJsonObjectPayloadBuilder.addZoneId(parameter.zoneId)
            zoneJOPs.add(zoneJsonObjectPayloadBuilder.build())
        }
        payloadBuilder.addZones(zoneJOPs)
        // The page view id is the MD5 hash as lowercase hex, two characters per byte, so 16 bytes
        // give 32 characters.
        val pvid: String = try {
            val buffer = StringBuffer()
            VastUtil.generateHashMD5().forEach { c ->
                var hex = Integer.toHexString(0xFF and c.toInt())
                // Pads single-digit values so 0x0A becomes "0a" and every byte keeps two
                // characters.
                while (hex.length < 2) {
                    hex = "0$hex"
                }
                buffer.append(hex)
            }
            buffer.toString()
        } catch (mE: MD5CreationException) {
            Log.e(className, "MD5 creation failed, e.message: " + mE.message)
            ""
        }
        payloadBuilder.addPVId(pvid)
        // Only one site is sent per request: the first parameter that has one wins and the rest
        // are ignored.
        parameters.find { it?.site != null }?.site?.let { payloadBuilder.addSite(it) }
        payloadBuilder.addPremium(userParameters.isPremium)
        payloadBuilder.addSbr(userParameters.isSbr)
        userParameters.rusId?.let { payloadBuilder.addRusId(it) }
        userParameters.said?.let { payloadBuilder.addSaid(it) }
        userParameters.sid?.let { payloadBuilder.addSid(it) }
        userParameters.euconsentv2?.let { payloadBuilder.addConsent(it) }
        // The payload builder itself is handed over; it is not built here.
        adRequestBuilder.setPayload(payloadBuilder)
        return adRequestBuilder.build()
    }

    interface Parameter {
        /**
         * Identifier of the ad zone in which the advert is placed and displayed.
         */
        val zoneId: Long
        /**
         * Optional external ID sent with the zone.
         */
        val externalId: String?
        /**
         * Current screen width or required video width.
         */
        val width: Int
        /**
         * Current screen height or required video height.
         */
        val height: Int
        /**
         * Section used to filter the desired ad type within the zone.
         */
        val section: String?
        /**
         * Type of a collocation between the site and advert scene.
         */
        val collocation: String?
        /**
         * The Site is used to match the ad spot locality.
         */
        val site: String?
    }

    interface UserParameters {
        /**
         * User consent string, contains information about user privacy consent. See IAB TCF
         * specifications.
         */
        val euconsentv2: String?
        /**
         * User ID in the provider's user base.
         */
        val rusId: Long?
        /**
         * User ID based on data obtained from SDKs.
         */
        val said: String?
        /**
         * Customer / site ID.
         */
        val sid: String?
        /**
         * Whether the user is a premium user.
         */
        val isPremium: Boolean
        /**
         * Whether the SBR flag is set for the request.
         */
        val isSbr: Boolean
    }
}
