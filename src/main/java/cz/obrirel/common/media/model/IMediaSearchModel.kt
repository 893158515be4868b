/*
 * Search results split into playable media items and browsable containers.
 */
package cz.obrirel.common.media.model

import android.os.Parcelable

interface IMediaSearchModel : Parcelable {
    val playableItems: List<IBaseMediaModel>
    val browsableItems: List<IMediaContainerModel>
}
