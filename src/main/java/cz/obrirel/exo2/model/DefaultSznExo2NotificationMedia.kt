/*
 * Holds the title, optional text, content intent, icon Uri and an icon-producing function that a
 * media notification reads, and can be written to and rebuilt from a Parcel. Instances come from
 * the Builder, which requires only the title, or from CREATOR. The notification asks it for a
 * combined single-line text, the intent and the large icon.
 */
package cz.obrirel.exo2.model

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.NotificationMedia

import java.io.Serializable

/**
 * Default notification media holding the title, text, content intent and large icon.
 * The large icon is provided by an optional function; it also builds a single-line title string.
 */
internal data class DefaultSznExo2NotificationMedia(override val currentContentTitle: CharSequence,
                                                    private val currentContentIntent: PendingIntent?,
                                                    override val currentContentText: CharSequence?,
                                                    override val currentLargeIconUri: Uri?,
                                                    private val currentLargeIcon: ((listener: ImageListener) -> Bitmap?)?) : NotificationMedia {

  companion object {

    /**
     * Fills text first and title second, so text "Artist" and title "Song" give "Artist - Song".
     */
    private const val CONTENT_TITLE_TEMPLATE = "%s - %s"

    /**
     * Exposed as a static field so Android's Parcelable lookup can find the creator.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<DefaultSznExo2NotificationMedia> = Creator()

  }

  class Creator : Parcelable.Creator<DefaultSznExo2NotificationMedia> {
    /**
     * Reads fields in exactly the order writeToParcel writes them (title, intent, text, icon Uri,
     * icon function); changing one side without the other misaligns every later field.
     */
    override fun createFromParcel(parcel: Parcel) = DefaultSznExo2NotificationMedia(
        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
        parcel.readParcelable(DefaultSznExo2NotificationMedia::class.java.classLoader),
        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
        parcel.readParcelable(DefaultSznExo2NotificationMedia::class.java.classLoader),
        parcel.readSerializable() as ((listener: ImageListener) -> Bitmap?)?)

    override fun newArray(size: Int) = arrayOfNulls<DefaultSznExo2NotificationMedia>(size)
  }

  /**
   * The title is the only required value, and every other field stays null unless its setter is
   * called; each setter returns the builder so calls can be chained.
   */
  class Builder constructor(val currentContentTitle: CharSequence) {
    private var currentContentIntent: PendingIntent? = null
    private var currentContentText: CharSequence? = null
    private var currentLargeIconUri: Uri? = null
    private var currentLargeIcon: ((listener: ImageListener) -> Bitmap?)? = null

    fun setCurrentContentIntent(currentContentIntent: PendingIntent?): Builder {
      this.currentContentIntent = currentContentIntent
      return this
    }

    fun setCurrentContentText(currentContentText: CharSequence?): Builder {
      this.currentContentText = currentContentText
      return this
    }

    fun setCurrentLargeIconUri(uri: Uri?): Builder {
      this.currentLargeIconUri = uri
      return this
    }

    fun setCurrentLargeIcon(currentLargeIcon: ((listener: ImageListener) -> Bitmap?)?): Builder {
      this.currentLargeIcon = currentLargeIcon
      return this
    }

    /**
     * Returns the interface type, so callers depend only on NotificationMedia rather than on this
     * class.
     */
    fun build(): NotificationMedia {
      return DefaultSznExo2NotificationMedia(currentContentTitle, currentContentIntent, currentContentText, currentLargeIconUri, currentLargeIcon)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    TextUtils.writeToParcel(currentContentTitle, parcel, flags)
    parcel.writeParcelable(currentContentIntent, flags)
    TextUtils.writeToParcel(currentContentText, parcel, flags)
    parcel.writeParcelable(currentLargeIconUri, flags)
    // Writes the icon function as a Serializable, so whatever function is supplied must also be
    // serializable for this call and the matching read to work.
    parcel.writeSerializable(currentLargeIcon as Serializable?)
  }

  override fun describeContents() = 0


  /**
   * Treats null and empty text alike through TextUtils.isEmpty, for example text null and title
   * "Song" gives "Song", and both empty gives null.
   */
  override fun getSingleLineFormatted(context: Context?): CharSequence? {
    val hasArtist = !TextUtils.isEmpty(currentContentText)
    val hasTitle = !TextUtils.isEmpty(currentContentTitle)

    return when {
      hasArtist && hasTitle -> {
        String.format(CONTENT_TITLE_TEMPLATE, currentContentText, currentContentTitle)
      }
      hasTitle -> currentContentTitle
      hasArtist -> currentContentText
      else -> null
    }
  }

  override fun createCurrentContentIntent(): PendingIntent? {
    return currentContentIntent
  }


  /**
   * Returns null when no listener is passed or no icon function was set; otherwise it returns
   * whatever the function produces for that listener.
   */
  override fun getCurrentLargeIcon(imageListener: ImageListener?): Bitmap? {
    return imageListener?.let { currentLargeIcon?.invoke(it) }
  }


}
