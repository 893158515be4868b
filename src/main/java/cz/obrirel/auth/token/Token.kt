/*
 * Holds an issued OAuth access token with its expiry, type, refresh token, user id and account
 * name, and lets Android pass it between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, and the CREATOR field is what the
 * platform looks up when it rebuilds a Token from a parcel.
 */
package cz.obrirel.auth.token

import android.os.Parcel
import android.os.Parcelable

data class Token(
    val accessToken: String,
    val expirationTime: Long,
    val tokenType: String,
    val refreshToken: String,
    val userId: Int,
    val accountName: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.accessToken)
        out.writeLong(this.expirationTime)
        out.writeString(this.tokenType)
        out.writeString(this.refreshToken)
        out.writeInt(this.userId)
        out.writeString(this.accountName)
    }

    class Creator : Parcelable.Creator<Token> {
        override fun createFromParcel(parcel: Parcel): Token {
            // Reads the fields in exactly the order writeToParcel wrote them; a null string in the
            // parcel throws here instead of producing a Token.
            return Token(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Token?> {
            return arrayOfNulls<Token>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = Creator()
    }
}
