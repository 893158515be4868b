/*
 * Binds a Document into the small timeline row on top of the TTS-enabled base holder. It overrides
 * the base's view references, image URL and date text, then adjusts the image wrapper and the
 * video or live badge after the base bind has run.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.TtsEnabledDocumentViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.util.TorvelorDateFormatter

/**
 * Torvelor specific implementation of the small
 * document holder.
 */
open class TorvelorDocumentViewHolder(view: View) : TtsEnabledDocumentViewHolder(view) {

    /**
     * Title.
     */
    override val titleTxt: TextView = view.findViewById(R.id.doc_title)

    /**
     * Image.
     */
    override val mainImg: ImageView? = view.findViewById(R.id.doc_image)

    /**
     * Date.
     */
    override val dateTxt: TextView? = view.findViewById(R.id.doc_date)

    /**
     * Image layout.
     */
    val mainImgLayout: View? = view.findViewById(R.id.doc_image_layout)

    /**
     * Video label icon.
     */
    private val videoLabel: ImageView? = view.findViewById(R.id.doc_video_label)

    /**
     * Live label icon.
     */
    private val liveLabel: ImageView? = view.findViewById(R.id.doc_live_label)

    override val layout: Int get() = R.layout.small_document_holder

    /**
     * Null media yields null. Otherwise the URL is sized to the timeline_image_width dimension
     * with the WIDE trim, or with a null trim when none is stored.
     */
    override fun resizeCropImgUrl(media: Media?): String? {
        return media?.resizeByWidthDp(
            itemView.context,
            itemView.context.resources.getDimension(R.dimen.timeline_image_width),
            media.trims?.get(Trims.TrimType.WIDE)
        )
    }

    /**
     * A non-empty dateOfLastUpdate wins over dateOfPublication, and an empty one counts as
     * missing. For example, an empty update with a publication time shows the publication time,
     * and two nulls give an empty string.
     */
    override fun getFormattedDate(item: Document): CharSequence {
        val timePublished =
            if (item.dateOfLastUpdate.isNullOrEmpty()) item.dateOfPublication else item.dateOfLastUpdate

        return timePublished?.let { time ->
            TorvelorDateFormatter.getFormattedDateTime(itemView.context, time)
        } ?: ""
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        // The base bind has to run first, because the line below reads the image visibility it
        // leaves.
        super.bind(item, vm)

        // set main image layout visible only if the image is visible
        mainImgLayout?.visible = mainImg?.visible ?: false

        // handle video and live icons
        val caption = item.caption
        val isVideo = caption?.isVideo() == true
        // Both badges are set in every branch, so a reused row never keeps an old badge. A running
        // LIVE video shows only the live badge, any other video shows only the video badge, and
        // non-video content shows neither.
        if (isVideo) {
            if (caption?.mediaType == Media.MediaType.LIVE && caption?.isRunning == true) {
                videoLabel?.isVisible = false
                liveLabel?.isVisible = true
            } else {
                videoLabel?.isVisible = true
                liveLabel?.isVisible = false
            }
        } else {
            videoLabel?.isVisible = false
            liveLabel?.isVisible = false
        }
    }


}
