/*
 * Immutable pairing of a media model with its queue row's availability flag.
 */
package cz.obrirel.common.media.offline.model

import cz.obrirel.common.media.model.IBaseMediaModel

data class MediaOfflineWrap(
    val media: IBaseMediaModel,
    val isAvailable: Boolean
)
