/*
 * Holds one consent record and moves it between the JSON the CMP supplies, the database
 * (ConsentEntity and ContentValues) and Parcels. Every constructor ends in the private one. It
 * parses raw once into data and rawItems into consentItemList, so the TCF getters read the parsed
 * object. create is the guarded entry for stored rows: it returns null instead of throwing when
 * the type or the JSON is bad.
 */
package cz.obrirel.cmp.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cmp.CmpConst
import cz.obrirel.cmp.db.ConsentEntity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One stored TCF consent: the raw consent JSON as the CMP page or backend sent it, keyed by the
 * SID or RUS id that it was given for. lock marks a consent that the user set himself.
 */
class Consent : Parcelable {

    /**
     * type is the string written to the type column and matched by getType; the parcel stores the
     * enum name instead.
     */
    enum class ConsentType(val type: String) {
        SID(CmpConst.SID),
        RUSID(CmpConst.RUSID)
    }

    val id: String
    val type: ConsentType
    val raw: String
    var rawItems: String?
    val lock: Boolean

    var consentItemList: ConsentItemList? = null

    /**
     * Parsed from raw in the constructor; the getters below read it, and an absent or empty key
     * gives null.
     */
    private val data: JSONObject

    val tcString: String? get() = data.optString(CmpConst.TCSTRING).ifEmpty { null }
    val lastUpdated: String? get() = data.optString("lastUpdated").ifEmpty { null }
    /** Seconds since the epoch, compared with Cmp.systemTimeSec. */
    val expiration: Long get() = data.optLong("expiration")

    constructor(ob: JSONObject?, id: String, type: ConsentType, manualOpen: Boolean)
            : this(id, type, (ob ?: JSONObject()).toString(), null, manualOpen)

    /**
     * Throws JSONException when raw is not a JSON object or rawItems is not a JSON array; create
     * catches that.
     */
    private constructor(id: String, type: ConsentType, raw: String, rawItems: String?, lock: Boolean) {
        this.id = id
        this.type = type
        this.raw = raw
        this.rawItems = rawItems
        this.lock = lock
        this.data = JSONObject(raw)
        consentItemList = rawItems?.let { ConsentItemList(JSONArray(it)) }
    }

    /**
     * Reads in the order writeToParcel writes: id, type name, raw, rawItems, lock byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ConsentType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /** Milliseconds of an ISO-8601 date such as 2024-05-01T10:00:00Z; 0 when absent or unreadable. */
    fun getTimestampFromDate(date: String?): Long {
        if (date.isNullOrEmpty()) return 0
        // Patterns run from longest to shortest because parse accepts a leading match.
        // "2024-05-01T10:00:00Z" fails the first pattern at the missing fraction and parses with
        // the second to 1714557600000. If "yyyy-MM-dd" were tried first, it would have read only
        // the date.
        for (pattern in DATE_PATTERNS) {
            try {
                // A new formatter on each pass, as SimpleDateFormat keeps state while parsing.
                val format = SimpleDateFormat(pattern, Locale.US)
                // Zone-less patterns read the time as UTC.
                format.timeZone = TimeZone.getTimeZone("UTC")
                return format.parse(date)?.time ?: continue
            } catch (e: ParseException) {
            }
        }
        return 0
    }

    /** A copy of this consent for another id and type; null without an id. */
    fun newConsent(id: String?, type: ConsentType, lock: Boolean = false): Consent? =
        id?.let { Consent(it, type, raw, rawItems, lock) }

    fun toConsentEntity(): ConsentEntity? = ConsentEntity(id, type.type, lock, raw, rawItems)

    fun toConsentValue(): ContentValues = ContentValues().apply {
        put(ConsentEntity.COLUMN_ID, id)
        put(ConsentEntity.COLUMN_TYPE, type.type)
        put(ConsentEntity.COLUMN_LOCK, lock)
        put(ConsentEntity.COLUMN_RAW, raw)
        put(ConsentEntity.COLUMN_RAW_ITEMS, rawItems)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeString(raw)
        parcel.writeString(rawItems)
        parcel.writeByte(if (lock) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Consent> = ConsentCreator()

        private val DATE_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

        /**
         * Matches the type string (the column value), not the enum name; null when none matches.
         */
        fun getType(type: String?): ConsentType? = ConsentType.values().firstOrNull { it.type == type }

        /** Null when the type is unknown or the raw data is no JSON object. */
        fun create(id: String, type: ConsentType?, raw: String, rawItems: String?, lock: Boolean): Consent? {
            type ?: return null
            return try {
                Consent(id, type, raw, rawItems, lock)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
