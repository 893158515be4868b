/*
 * Fills a document-links block by inflating one row per link, binding its title, first section
 * name, click handling and thumbnail, and then appending the row to the group. trim is read when
 * choosing each image crop, so changing it changes every thumbnail's source.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.recycler.holder.DocumentLinksMoleculeViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculeDocumentLinkBinding
import cz.obrirel.torvelor.databinding.ItemMoleculeDocumentLinksBinding

/**
 * [DocumentLinksMoleculeViewHolder] implementation for Torvelor specifics.
 */
class TorvelorDocumentLinksMoleculeViewHolder(
    private val linksBinding: ItemMoleculeDocumentLinksBinding
) : DocumentLinksMoleculeViewHolder(linksBinding.root) {

    companion object {

        /**
         * Top margin, in pixels, forced onto the first row so that the list starts flush with the
         * top of the block.
         */
        private const val firstLinkMargin = 0
    }

    override val layout = R.layout.item_molecule_document_links
    override var trim = Trims.TrimType.WIDE

    override fun bindLinks(molecule: DocumentLinksMolecule) {
        val context = itemView.context
        val activity = itemView.getActivity() as? AppCompatActivity

        // Rows are inflated without attaching, so they get the group's layout params, and each row
        // is added explicitly at the end of its iteration.
        molecule.links.forEachIndexed { linkIndex, link ->
            val linkLayout = LayoutInflater.from(itemView.context)
                .inflate(R.layout.item_molecule_document_link, linksBinding.linksGroup, false) as ViewGroup?
                ?: return@forEachIndexed
            val layoutBinding = ItemMoleculeDocumentLinkBinding.bind(linkLayout)

            if (linkIndex == 0) {
                (layoutBinding.linkLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = firstLinkMargin
            }

            linkLayout.setOnClickListener {
                // A link without a URL is inert: the click is swallowed and the listener is not
                // told.
                link.url?.let {
                    clickListener?.onHolderClick(this, molecule, link)
                }
            }

            layoutBinding.linkTitle.text = link.title

            // Only the first section is shown, and when there are no sections the text is set to
            // null.
            layoutBinding.trailerSection.text = link.sections.firstOrNull()?.name

            link.media?.let { media ->
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    // Requests a URL sized to the link_image_width dimension, using the media's
                    // WIDE crop when it has one.
                    val imageUrl = link.media?.resizeByWidthDp(
                        context,
                        itemView.resources.getDimension(R.dimen.link_image_width),
                        media.trims?.get(trim)
                    )

                    CnsUtil.decideDiskCacheStrategy(
                        Glide.with(activity).asBitmap(),
                        imageUrl
                    ).load(imageUrl).into(layoutBinding.linkImage)
                }
            }

            linkGroup.addView(linkLayout)
        }
    }

}
