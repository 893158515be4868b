/*
 * Document detail that fixes which image trims it lists for each place an image appears. Default
 * and banner get the original trim, and timeline captions and links get the wide trim. Captions
 * get square, wide and the gallery container trim, and infoboxes and figures get the gallery
 * container trim. Each getter builds a new list on every read.
 */
package cz.obrirel.torvelor.model

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.WrapDownloadableTrim

import org.json.JSONObject

class TorvelorDocumentDetail(obj: JSONObject?) : DocumentDetail(obj) {

    /**
     * An observable flag that starts false.
     */
    var isComplete = MutableLiveData(false)

    override val defaultTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(WrapDownloadableTrim(Trims.TrimType.ORIGINAL))

    override val captionForTimelineTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(WrapDownloadableTrim(Trims.TrimType.WIDE))

    override val captionTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(
                WrapDownloadableTrim(Trims.TrimType.SQUARE),
                WrapDownloadableTrim(Trims.TrimType.WIDE),
                galleryContainerTrim
        )

    override val bannerTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(WrapDownloadableTrim(Trims.TrimType.ORIGINAL))

    override val linkTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(WrapDownloadableTrim(Trims.TrimType.WIDE))

    override val infoboxTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(this.galleryContainerTrim)

    override val figureImageTrims: List<WrapDownloadableTrim>
        get() = mutableListOf(this.galleryContainerTrim)

}
