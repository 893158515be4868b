/*
 * Describes a browsable media container by id, image URL and title.
 */
package cz.obrirel.common.media.model

import android.os.Parcelable

interface IMediaContainerModel : Parcelable {

    val containerId: String

    val containerImageUrl: String?

    val containerTitle: String?

}
