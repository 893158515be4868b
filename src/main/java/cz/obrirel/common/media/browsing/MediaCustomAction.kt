package cz.obrirel.common.media.browsing

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Information about a custom action.
 */
data class MediaCustomAction(

    /**
     * Gets the action of this custom action.
     *
     * @return The action of this custom action.
     */
    val action: String,

    /**
     * Gets the display name of the custom action that is suitable for display.
     *
     * @return The name of the custom action.
     */
    val name: CharSequence,

    /**
     * Gets the resource id of the icon in its package.
     *
     * @return The resource id of the icon in its package.
     */
    val icon: Int,

    val mExtras: Bundle? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
        // The name is written through TextUtils rather than as a plain string so styled text keeps
        // its spans when the action crosses processes.
        TextUtils.writeToParcel(name, out, flags)
        out.writeInt(icon)
        out.writeBundle(mExtras)
    }

    class Creator : Parcelable.Creator<MediaCustomAction> {
        override fun createFromParcel(parcel: Parcel): MediaCustomAction {
            // Fields are read in exactly the order writeToParcel writes them: action, name, icon,
            // extras. Changing either side alone misaligns every later field.
            return MediaCustomAction(
                parcel.readString()!!,
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readBundle(MediaCustomAction::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<MediaCustomAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaCustomAction> = Creator()
    }
}
