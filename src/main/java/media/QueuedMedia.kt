package media

import cz.obrirel.common.media.model.IBaseMediaModel

/** A media entry of the playback queue as the queue tasks hand it to QueueMediaDao: any media model. */
typealias QueuedMedia = IBaseMediaModel
