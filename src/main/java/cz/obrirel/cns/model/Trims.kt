/*
 * Maps each trim-type key of a media's JSON to a parsed Trim, in the order the keys are read.
 * Lookups take either the raw key or a TrimType, whose type string is the key. A parcel carries
 * the count and then each Trim, and reading keys each Trim by its own trimType.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import org.json.JSONObject

/**
 * The trims of one media, keyed by their trim type ("square", "wide", ...).
 */
@Keep
class Trims private constructor() : Parcelable {

    enum class TrimType(val type: String) {
        DEFAULT("default"), SQUARE("square"), WIDE("wide"), ORIGINAL("original");

        companion object {
            operator fun get(type: String?): TrimType? = values().firstOrNull { it.type == type }
        }
    }

    val trims: MutableMap<String, Trim> = LinkedHashMap()

    /**
     * Reads one object per trim type, e.g. {"square": {"trimX": 0, "trimY": 0, "trimW": 10, "trimH": 10}}.
     */
    constructor(obj: JSONObject?) : this() {
        obj ?: return
        // Keys whose value is not an object are skipped, so {"square": 5} adds nothing.
        obj.keys().forEach { key -> obj.optJSONObject(key)?.let { trims[key] = Trim(it, key) } }
    }

    constructor(parcel: Parcel) : this() {
        repeat(parcel.readInt()) {
            val trim = parcel.readParcelable<Trim>(Trim::class.java.classLoader)
            // A Trim read back with a null trimType is left out, so the map can hold fewer entries
            // than the count written.
            trim?.trimType?.let { trims[it] = trim }
        }
    }

    operator fun get(type: String?): Trim? = trims[type]

    operator fun get(type: TrimType?): Trim? = type?.let { trims[it.type] }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trims.size)
        trims.values.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Trims> {
        override fun createFromParcel(parcel: Parcel): Trims = Trims(parcel)

        override fun newArray(size: Int): Array<Trims?> = arrayOfNulls(size)
    }
}
