/*
 * Builds a user's profile from a JSON object or from a Parcel, and writes it back to a Parcel so
 * it can be passed between Android components. The JSON constructor turns missing text fields into
 * empty strings and missing numbers into zero. The Parcel path restores exactly the values that
 * were written, including nulls. writeToParcel and the Parcel constructor must handle the fields
 * in the same order and with the same types, because a mismatch shifts every later read.
 */
package cz.obrirel.cns.user.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Represents user details
 *
 */
class UserProfile : Parcelable {
    val address : String?
    val avatarUrl : String?
    val city : String?
    val domain : String?
    val domainFlags : DomainFlags?
    val firstname : String?
    val isSocial : Boolean
    val lastname : String?
    val proposed_verify_email : String?
    val proposed_verify_phone : String?
    val sex : String?
    val userId : Long
    val username : String?
    val verifiedEmail : String?
    val verifiedPhone : String?
    val year : Int
    val zipCode : String?

    constructor(parcel: Parcel) {
        address = parcel.readString()
        avatarUrl = parcel.readString()
        city = parcel.readString()
        domain = parcel.readString()
        // The DomainFlags class loader lets the parcel find that class's creator, and a null
        // written by writeParcelable reads back as null.
        domainFlags = parcel.readParcelable(DomainFlags::class.java.classLoader)
        firstname = parcel.readString()
        isSocial = parcel.readByte() != 0.toByte()
        lastname = parcel.readString()
        proposed_verify_email = parcel.readString()
        proposed_verify_phone = parcel.readString()
        sex = parcel.readString()
        userId = parcel.readLong()
        username = parcel.readString()
        verifiedEmail = parcel.readString()
        verifiedPhone = parcel.readString()
        year = parcel.readInt()
        zipCode = parcel.readString()
    }

    constructor(jsonObject: JSONObject) {
        // optString returns an empty string for a missing key, so text fields built from JSON may
        // be empty but are not null.
        address = jsonObject.optString("address")
        avatarUrl = jsonObject.optString("avatar_url")
        city = jsonObject.optString("city")
        domain = jsonObject.optString("domain")
        val domainFlagsJson = jsonObject.optJSONObject("domainFlags")
        // Flags are set only when the JSON carries a domainFlags object; otherwise the field stays
        // null.
        domainFlags = if (domainFlagsJson != null) {
            DomainFlags(domainFlagsJson)
        } else {
            null
        }

        firstname = jsonObject.optString("firstname")
        isSocial = jsonObject.optBoolean("isSocial")
        lastname = jsonObject.optString("lastname")
        proposed_verify_email = jsonObject.optString("proposed_verify_email")
        proposed_verify_phone = jsonObject.optString("proposed_verify_phone")
        sex = jsonObject.optString("sex")
        // A missing user_id gives 0, and the same goes for year.
        userId = jsonObject.optLong("user_id")
        val origUsername = jsonObject.optString("username")
        // When both the raw username and the domain are non-empty, they are joined with an @, so
        // jan with domain x becomes jan@x. Otherwise the raw username is kept. The joined form is
        // what gets parcelled, so the join is not applied again.
        username = if (!origUsername.isNullOrEmpty() && !domain.isNullOrEmpty()) "$origUsername@$domain" else origUsername
        verifiedEmail = jsonObject.optString("verified_email")
        verifiedPhone = jsonObject.optString("verified_phone")
        year = jsonObject.optInt("year")
        zipCode = jsonObject.optString("zip_code")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(avatarUrl)
        parcel.writeString(city)
        parcel.writeString(domain)
        parcel.writeParcelable(domainFlags, flags)
        parcel.writeString(firstname)
        parcel.writeByte(if (isSocial) 1 else 0)
        parcel.writeString(lastname)
        parcel.writeString(proposed_verify_email)
        parcel.writeString(proposed_verify_phone)
        parcel.writeString(sex)
        parcel.writeLong(userId)
        parcel.writeString(username)
        parcel.writeString(verifiedEmail)
        parcel.writeString(verifiedPhone)
        parcel.writeInt(year)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }

}
