package media

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel

/** A downloaded media whose list position UpdateDownloadsPositions writes through DownloadedMediaDao. */
typealias MediaPositionModel = IDownloadableMediaModel
