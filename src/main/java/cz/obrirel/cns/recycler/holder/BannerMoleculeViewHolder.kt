/*
 * Shows a banner image with optional caption text and opens the banner's link on tap. Bind resets
 * every view when the banner has no media, because recycled holders would otherwise keep the
 * previous banner. Otherwise it sizes the image to the screen width. When sizes and a trim are
 * known, it keeps the trim's aspect ratio; if not, it falls back to 16:9. Glide then loads a
 * resized URL with a caching callback that relayouts the row.
 */
package cz.obrirel.cns.recycler.holder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.common.util.kexts.make16to9
import cz.obrirel.common.util.kexts.setVisible

open class BannerMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<BannerMolecule>(itemView) {

    var image: ImageView = itemView.findViewById(R.id.banner_molecule_image)
    var text: TextView = itemView.findViewById(R.id.banner_molecule_text)

    override val layout: Int get() {
        return R.layout.item_molecule_banner
    }

    override fun bind(item: BannerMolecule) {
        // Clearing the Glide request stops an earlier load from landing in this recycled image.
        val media = item.media ?: run {
            Glide.with(image.context).clear(image)
            image.setVisible(false)
            image.setOnClickListener(null)
            text.visibility = View.GONE
            return
        }

        image.setVisible(true)

        val activity: Activity? = itemView.getActivity()
        // Without an activity the width is 0, so a trimmed image gets height 0.
        val width: Int = activity?.let { with(CnsUtil) { it.currentScreenSize }.width } ?: 0

        //Not all banners has defined trims
        val trim = media.trims?.get(item.trimKey)
        val trimType = Trims.TrimType.get(trim?.trimType)

        val href = item.href

        // calculate height of a picture
        if (media.hasDefinedSize() && trim != null) {
            // Example: width 1080, trim 16 by 9 gives 1080 / 16 * 9 = 607.5, truncated to 607.
            image.lpheight = (width.toFloat() / trim.trimW * trim.trimH).toInt()
        } else {
            image.make16to9()
        }
        // The row wraps its content, so it follows the height just set on the image.
        itemView.lpheight = ViewGroup.LayoutParams.WRAP_CONTENT

        with(CnsUtil) {
            // The first lambda given to the callback re-requests layout of the whole row.
            Glide.with(image.context).asBitmap()
                .load(media.resizeDisplayMaxWidth(image.context, trim))
                .cachingListener(
                    GlideDbCachingCallback(
                        image.context,
                        item.docUid,
                        media,
                        trimType,
                        { itemView.requestLayout() },
                        { }
                    )
                )
                .into(image)
        }

        // href and activity are captured at bind time; a tap does nothing if either is null.
        image.setOnClickListener {
            if (href != null && activity != null) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(href)))
            }
        }

        // Text is also nulled when hidden, so a recycled row drops the old caption.
        if (!item.text.isNullOrEmpty()) {
            text.visibility = View.VISIBLE
            text.text = item.text
        } else {
            text.visibility = View.GONE
            text.text = null
        }
    }


    companion object {
        const val defaultFlag = 0x0
    }
}
