package cz.obrirel.exo2.iface

import android.os.Parcelable

import cz.obrirel.exo2.model.AdvertPositionType

import org.jetbrains.annotations.Contract

import java.util.concurrent.TimeUnit

/**
 * startAtSec truncates, for example 1999 ms gives 1 second.
 */
interface AdvertPosition : Parcelable {

    /**
     * @return desired start of advert [ms] respecting length of video.
     */
    val startAtMs: Long

    /**
     * @return [startAtMs] by using milliseconds to micro conversion.
     */
    val startAtUs: Long
        get() = TimeUnit.MILLISECONDS.toMicros(startAtMs)

    /**
     * @return [startAtMs] by using milliseconds to second rounded conversion.
     */
    @get:Contract(pure = true)
    val startAtSec: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(startAtMs)

    /**
     * @return external ID from CMS.
     */
    val externalId: String?

    /**
     * @return Analytics advert position type.
     */
    val advertPositionType: AdvertPositionType

    /**
     * @return Analytics advert collocation.
     */
    val collocation: String?

    /**
     * @return Analytics advert height.
     */
    val height: Int

    /**
     * @return Analytics advert section.
     */
    val section: String

    /**
     * @return Analytics site.
     */
    val site: String

    /**
     * @return Analytics advert width.
     */
    val width: Int

    /**
     * @return Analytics advert zone ID.
     */
    val zoneId: Long
}
