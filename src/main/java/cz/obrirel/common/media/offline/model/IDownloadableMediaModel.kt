/*
 * Marker interface adding nothing to IBaseMediaModel; it types MediaDownloadWrap.media.
 */
package cz.obrirel.common.media.offline.model

import cz.obrirel.common.media.model.IBaseMediaModel

interface IDownloadableMediaModel : IBaseMediaModel {
}
