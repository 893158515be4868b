/*
 * Downloadable item with mutable download state (default 1) and percent progress (default 0).
 */
package cz.obrirel.common.media.offline.model

data class MediaDownloadWrap(
    val media: IDownloadableMediaModel,
    var downloadState: Int = 1,
    var downloadProgressPct: Int = 0
) {
}
