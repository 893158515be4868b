/*
 * Binds a molecule holding an optional HTML title and a list of links, inflating one row per link
 * into linkGroup. bind sets the title, clears rows left from the previous item and shows or hides
 * the whole item depending on whether links exist. It calls bindLinks only when there are links.
 * Each row loads its image through Glide at a fixed pixel width, using the trim chosen by trim,
 * and reports clicks through a weakly held listener. Subclasses can change the trim, the row
 * binding or the date text.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.util.CnsUtil.setTextWithLinks
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.CommonUtil.setVisibilityWithoutReservedSpace
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

open class DocumentLinksMoleculeViewHolder(
    itemView: View
) : BaseContentViewHolder<DocumentLinksMolecule>(itemView), IClickableViewHolder {

    /**
     * Held through a WeakReference so the holder does not keep the listener alive; once it is
     * collected, the getter returns null and clicks are dropped.
     */
    override var clickListener: IClickableViewholderListener?
        get() = clickListenerRef?.get()
        set(listener) {
            clickListenerRef = WeakReference(listener)
        }

    private var clickListenerRef: WeakReference<IClickableViewholderListener>? = null

    val linkGroup: ViewGroup = itemView.findViewById(R.id.links_group)
    val title: TextView? = itemView.findViewById(R.id.links_group_title)

    /**
     * Trim type used when resizing link images
     */
    open var trim: Trims.TrimType = Trims.TrimType.DEFAULT

    companion object {
        /**
         * Passed to HtmlCompat.fromHtml, where 0 is FROM_HTML_MODE_LEGACY.
         */
        const val DEFAULT_FLAGS = 0
    }

    override val layout: Int
        get() = R.layout.item_molecule_document_links

    override fun bind(item: DocumentLinksMolecule) {
        //title
        title?.setTextWithLinks(HtmlCompat.fromHtml(item.title ?: "", DEFAULT_FLAGS))
        title?.setVisible(!item.title.isNullOrEmpty())
        //links
        linkGroup.removeAllViews()
        itemView.setVisibilityWithoutReservedSpace(item.links.isNotEmpty(),
            marginTop = R.dimen.links_margin_top
        )
        if (item.links.isNotEmpty()) {
            bindLinks(item)
        }
    }

    open fun bindLinks(molecule: DocumentLinksMolecule) {
        for (link in molecule.links) {
            val context = itemView.context
            val linkView =
                LayoutInflater.from(itemView.context).inflate(R.layout.item_molecule_document_link, linkGroup, false) as ViewGroup?
                    ?: return

            val linkImage: ImageView = linkView.findViewById(R.id.link_image)
            val linkDate: TextView = linkView.findViewById(R.id.link_date)
            val linkTitle: TextView = linkView.findViewById(R.id.link_title)

            // The click listener is attached only when the view sits in an AppCompatActivity. The
            // listener itself is read at click time, so one set after binding is still used.
            val activity = itemView.getActivity() as? AppCompatActivity
            if (activity?.lifecycle != null) {
                linkView.setOnClickListener {
                    clickListener?.onHolderClick(this@DocumentLinksMoleculeViewHolder, molecule, link)
                }
            }

            if (link.media != null) {
                Glide.with(context).load(link.media?.resizeByWidthPx(
                    context,
                    itemView.resources.getDimensionPixelSize(R.dimen.timeline_image_width),
                    link.media?.trims?.get(trim))).into(linkImage)
            }
            linkDate.setText(SpannableString(getFormattedDate(link)))
            linkTitle.setText(SpannableString(link.title))
            linkGroup.addView(linkView)
        }
    }

    /**
     * Returns the publication text as stored, or empty when it is absent; open so subclasses can
     * format it.
     */
    open fun getFormattedDate(item: Link): CharSequence {
        return item.dateOfPublication ?: ""
    }
}
