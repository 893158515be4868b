/*
 * Holds the fields of one GraphQL error and makes them Parcelable by hand. writeToParcel and
 * Creator write and read the six fields in one fixed order.
 */
package cz.obrirel.common.error

import android.os.Parcel
import android.os.Parcelable

data class GraphqlErrorModel(
        val message: String,
        val status: Int,
        val category: String?,
        val errorId: String?,
        val stack: String?,
        val entityId: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GraphqlErrorModel> = Creator()
    }

    /**
     * @suppress
     */
    override fun describeContents() = 0

    /**
     * @suppress
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the reads in createFromParcel exactly. If a field is reordered,
        // added or removed on one side only, every later value is misread.
        parcel.writeString(message)
        parcel.writeInt(status)
        parcel.writeString(category)
        parcel.writeString(errorId)
        parcel.writeString(stack)
        parcel.writeInt(entityId)
    }

    class Creator : Parcelable.Creator<GraphqlErrorModel> {

        override fun createFromParcel(parcel: Parcel): GraphqlErrorModel {
            // message is non-null in the model, so a null string read here throws. The nullable
            // fields are passed through as read.
            val message = parcel.readString()!!
            val status = parcel.readInt()
            val category = parcel.readString()
            val errorId = parcel.readString()
            val stack = parcel.readString()
            val entityId = parcel.readInt()

            return GraphqlErrorModel(message, status, category, errorId, stack, entityId)
        }

        override fun newArray(size: Int): Array<GraphqlErrorModel?> = arrayOfNulls(size)

    }
}
