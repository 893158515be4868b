/*
 * Builds ad requests for the hosting activity. An implementer supplies the ad config and the ads
 * manager. The default methods read consent, premium, sbr and login state only when the
 * implementer is also an ICmpActivity. generateAdRequest turns a zone, a width and a site into
 * count separate AdRequest objects. Each one wraps options, a single zone and a payload that
 * carries the shared PVID and the current stats session id.
 */
package cz.obrirel.cns.ads

import android.app.Activity
import android.content.Context
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.cns.user.ICmpActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.stats.SznStats
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

interface IAdsActivity {

    companion object {
        // Page view id: hex MD5 of the time this class was loaded, empty if MD5 is unavailable
        val PVID: String = try {
            val md = MessageDigest.getInstance("MD5")
            md.update(System.currentTimeMillis().toString().toByteArray())
            val bytes = md.digest()
            val sb = StringBuffer()
            for (element in bytes) {
                var hex = Integer.toHexString(element.toInt() and 0xFF)
                // Pads a single-digit hex value so each byte gives two characters: byte 0x0A
                // yields "a" and is stored as "0a".
                if (hex.length < 2) {
                    hex = "0$hex"
                }
                sb.append(hex)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Throws ClassCastException if the implementer is not an Activity, whereas getContext below
     * returns null in that case.
     */
    fun getActivity(): Activity = this as Activity

    fun getAdConfig(): AdsManager.AdsManagerConfig

    fun getAdsManager(): AdsManager

    fun getAaid(): String = SznStats.advertisingId

    fun getContext(): Context? = this as? Context

    fun openWebSite(url: String) {
        CnsUtil.clickLink(getActivity(), url)
    }

    /**
     * This getter and the three below fall back to null or false when the implementer is not also
     * an ICmpActivity.
     */
    fun getConsent(): String? = if (this is ICmpActivity) userConsent?.tcString else null

    fun getPremium(): Boolean = this is ICmpActivity && userProvider.isPremiumUser()

    fun getSaid(): String? = if (this is ICmpActivity) userProvider.getUserInfo()?.said else null

    fun getSbr(): Boolean = if (this is ICmpActivity) userProvider?.isSbrUser() ?: false else false

    /**
     * Null when no user is logged in or the live value is not a SznUserProfile. (Not getUserId: an
     * activity inherits Context.getUserId(): Int, which the Robolectric android jar exposes.)
     */
    fun getAdsUserId(): Long? =
        if (this is ICmpActivity) (userProvider.userLD.value as? SznUserProfile)?.getUserId()?.toLong() else null

    fun generateAdRequest(
        zoneId: Long,
        width: Int,
        count: Int,
        site: String
    ): List<AdRequest> {
        val adRequestList = mutableListOf<AdRequest>()
        // Each iteration calls getAdConfig and the user getters again and builds its own
        // independent request. A count of zero or less leaves the list empty.
        repeat(count) {
            val adConfig = getAdConfig()
            val optionsBuilder = OptionsJsonObjectPayload.Builder()
            with(optionsBuilder) {
                addCollocation(adConfig.cololocation)
                // A section option is added only when the config has one.
                adConfig.adSection?.let { addSection(it) }
            }
            val zones = mutableListOf<ZoneJsonObjectPayload>()
            with(ZoneJsonObjectPayload.Builder()) {
                addZoneId(zoneId)
                addWidth(width)
                addHeight(width)
                addOptions(optionsBuilder)
                zones.add(build())
            }
            val payloadBuilder = SznJsonObjectPayload.Builder()
            with(payloadBuilder) {
                addPVId(PVID)
                addSite(site)
                addZones(zones)
                addPremium(getPremium())
                addSbr(getSbr())
                addSid(SznStats.getSid().getId())
                // The user id, said and consent are left out of the payload when their getters
                // return null.
                getAdsUserId()?.let { addRusId(it) }
                getSaid()?.let { addSaid(it) }
                getConsent()?.let { addConsent(it) }
            }
            val requestBuilder = AdRequest.Builder()
            with(requestBuilder) {
                setPayload(payloadBuilder)
                adRequestList.add(build())
            }
        }
        return adRequestList
    }

    /**
     * Takes the number of requests from the config's count.
     */
    fun generateAdRequest(
        zoneId: Long,
        width: Int,
        site: String
    ): List<AdRequest> = generateAdRequest(zoneId, width, getAdConfig().count, site)
}
