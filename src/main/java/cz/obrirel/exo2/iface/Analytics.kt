package cz.obrirel.exo2.iface

import android.os.Parcelable

/**
 * Interface for analytics.
 */
interface Analytics : Parcelable {

    /**
     * @return media service name (e.g. "rols" for web)
     */
    val service: String?

    /**
     * @return section name for analytics (e.g. "Společnost")
     */
    val sectionName: String?

    /**
     * @return video ID
     */
    val videoId: String?

    /**
     * @return video name
     */
    val videoName: String?

    /**
     * @return analytics application ID (e.g. "RolsAppIiVpid")
     */
    val apid: String?

    /**
     * @return analytics video placement ID (e.g. "1216459452" / "Link:.6200776500")
     */
    val vpid: String?

    /**
     * @return analytics show ID (e.g. "30811" / "Zprávy" / "Sport" / "Zpravodajství" / ...)
     */
    val showId: Int

    /**
     * @return replay / Live / DVR / Trailer / etc.
     */
    val videoType: String?

    /**
     * @return author name
     */
    val authorName: String?

    /**
     * @return comma separated custom attributes or just important of them
     */
    val customAttributes: Map<String, *>?

    /**
     * @return context of HP (homepage)
     */
    val dopAbVariantHp: String?

    /**
     * @return prepare to HP (homepage)
     */
    val dopSeqNoHp: String?

    /**
     * @return kontext
     */
    val contextId: String?

    /**
     * @return kontext
     */
    val context: String?

    /**
     * @return byl/neni touch modu (PIP) hrano
     */
    val isPip: Boolean

    /**
     * @return byl/není aplikace v PodcastMode mode hrana
     */
    val isPodcastMode: Boolean

    /**
     * @return referrer
     */
    val referrer: String?

    /**
     * @return analytics event cause
     */
    val cause: String?

    /**
     * @return dop_src name
     */
    val dopSrc: String?

    /**
     * @return context of St (straipes)
     */
    val dopAbVariantSt: Int?

    /**
     * @return prepare to St (straipes)
     */
    val dopSeqNoSt: Int?
}
