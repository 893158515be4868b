/*
 * Creates the RecyclerView holders for a document detail list and maps model items to view types,
 * using layout resource ids as the view type values. The adapter first calls getItemViewtype to
 * turn an item into a layout id. It then calls createViewHolderByType, which inflates the binding
 * for that id and builds the holder. Ids this class does not handle go to
 * BaseDetailViewHolderFactory in both directions. After a holder is built, it is wired according
 * to the interfaces it implements: the header gets the section title, clickable holders share
 * moleculeClickListener, and media-controlling holders get the podcast click listener.
 */
package cz.obrirel.torvelor.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.databinding.ItemAdDetailLayoutBinding
import cz.obrirel.cns.databinding.ItemMoleculeFigureBinding
import cz.obrirel.cns.databinding.ItemMoleculeListBinding
import cz.obrirel.cns.databinding.ItemMoleculeTableBinding
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.BaseDetailViewHolderFactory
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorNativeAdFactory
import cz.obrirel.torvelor.databinding.ItemMoleculeDocumentLinksBinding
import cz.obrirel.torvelor.databinding.ItemMoleculeFigureVideoBinding
import cz.obrirel.torvelor.databinding.ItemMoleculePodcastBinding
import cz.obrirel.torvelor.databinding.ItemMoleculePollBinding
import cz.obrirel.torvelor.databinding.ItemMoleculeQuizFooterBinding
import cz.obrirel.torvelor.databinding.ItemMoleculeQuizHeaderBinding
import cz.obrirel.torvelor.databinding.ItemMoleculeVideoGalleryBinding
import cz.obrirel.torvelor.databinding.ItemTorvelorDocumentDetailFooterBinding
import cz.obrirel.torvelor.databinding.ItemTorvelorDocumentDetailHeaderBinding
import cz.obrirel.torvelor.databinding.ItemOnlineFooterBinding
import cz.obrirel.torvelor.databinding.ItemOnlineHeaderBinding
import cz.obrirel.torvelor.databinding.ItemOnlinePostBinding
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentDetailFooterViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentHeaderDetailViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorVideoGalleryMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorDocumentLinksMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorFigureMoleculeImageViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorFigureMoleculePlayerViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorListMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorPodcastMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorPollMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorQuizMoleculeFooterViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorQuizMoleculeHeaderViewHolder
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorTableMoleculeViewHolder
import cz.obrirel.torvelor.recycler.holder.online.TorvelorOnlineFooterViewHolder
import cz.obrirel.torvelor.recycler.holder.online.TorvelorOnlineHeaderViewHolder
import cz.obrirel.torvelor.recycler.holder.online.TorvelorOnlinePostViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity
import app.ui.dispatch.DelayedActionRunnable

/**
 * advertVisibilityScrollListener is mutable and nullable and is only read when an ad holder is
 * built. Replacing it affects only ad holders created afterwards, and a null value is passed to
 * AdViewHolder unchanged.
 */
class TorvelorViewHolderFactory(var advertVisibilityScrollListener: AdvertVisibilityScrollListener?) :
    BaseDetailViewHolderFactory() {

    /**
     * viewType is a layout id that came from getItemViewtype here or in the base factory. Each
     * branch inflates its binding with attachToRoot false, because RecyclerView attaches item
     * views itself. Any id not listed is delegated to super, so holders returned by the base
     * factory also go through the wiring steps below.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: BaseViewHolder<*>? = null
        when (viewType) {
            // The ad branch creates its own LayoutInflater from the same context instead of
            // reusing inflater. It passes only the root view, together with a native ad factory
            // and the shared scroll listener.
            R.layout.item_ad_detail_layout ->
                viewHolder = AdViewHolder(
                    viewType,
                    ItemAdDetailLayoutBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ).root,
                    TorvelorNativeAdFactory(false),
                    advertVisibilityScrollListener
                )
            // The molecule branches below all follow one pattern: inflate the generated binding
            // for the layout and wrap it in its holder.
            R.layout.item_molecule_document_links ->
                viewHolder = TorvelorDocumentLinksMoleculeViewHolder(
                    ItemMoleculeDocumentLinksBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_figure ->
                viewHolder = TorvelorFigureMoleculeImageViewHolder(
                    ItemMoleculeFigureBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_figure_video ->
                viewHolder = TorvelorFigureMoleculePlayerViewHolder(
                    ItemMoleculeFigureVideoBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_list ->
                viewHolder = TorvelorListMoleculeViewHolder(
                    ItemMoleculeListBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_podcast ->
                viewHolder = TorvelorPodcastMoleculeViewHolder(
                    ItemMoleculePodcastBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_poll ->
                viewHolder = TorvelorPollMoleculeViewHolder(
                    ItemMoleculePollBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_quiz_footer ->
                viewHolder = TorvelorQuizMoleculeFooterViewHolder(
                    ItemMoleculeQuizFooterBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_quiz_header ->
                viewHolder = TorvelorQuizMoleculeHeaderViewHolder(
                    ItemMoleculeQuizHeaderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_table ->
                viewHolder = TorvelorTableMoleculeViewHolder(
                    ItemMoleculeTableBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_molecule_video_gallery ->
                viewHolder = TorvelorVideoGalleryMoleculeViewHolder(
                    ItemMoleculeVideoGalleryBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            // These header and footer layouts are the ids that getItemViewtype returns for
            // DocumentDetailHeader and DocumentDetailFooter, so the two mappings must be kept in
            // step.
            R.layout.item_torvelor_document_detail_footer ->
                viewHolder = TorvelorDocumentDetailFooterViewHolder(
                    ItemTorvelorDocumentDetailFooterBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_torvelor_document_detail_header ->
                viewHolder = TorvelorDocumentHeaderDetailViewHolder(
                    ItemTorvelorDocumentDetailHeaderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_online_footer ->
                viewHolder = TorvelorOnlineFooterViewHolder(
                    ItemOnlineFooterBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            R.layout.item_online_header ->
                viewHolder = TorvelorOnlineHeaderViewHolder(
                    ItemOnlineHeaderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            // Unlike the other branches, the online post holder takes an extra boolean after its
            // binding.
            R.layout.item_online_post ->
                viewHolder = TorvelorOnlinePostViewHolder(
                    ItemOnlinePostBinding.inflate(
                        inflater,
                        parent,
                        false
                    ), false
                )
            else -> viewHolder = super.createViewHolderByType<BaseViewHolder<*>>(parent, viewType)
        }
        // The section title is copied only when the list is hosted by a DetailActivity whose
        // sectionTitle is non-null. In every other case the holder keeps whatever sectionName it
        // already had.
        if (viewHolder is TorvelorDocumentHeaderDetailViewHolder) {
            //set section name to header
            (parent.getActivity() as? DetailActivity)?.let { activity ->
                val sectionName = activity.sectionTitle
                if (sectionName != null) {
                    viewHolder.sectionName = sectionName

                }
            }
        }

        // Both this step and the next assign clickListener. A holder that implements
        // IClickableViewHolder and MediaControllingViewHolder ends up with the podcast listener,
        // because that assignment runs last.
        if (viewHolder is IClickableViewHolder) {
            viewHolder.clickListener = moleculeClickListener
        }

        if (viewHolder is MediaControllingViewHolder) {
            viewHolder.clickListener = TorvelorMediaUtils.getPodcastHolderClickListener()
        }

        // The cast is unchecked because T is erased at runtime, so a type mismatch only surfaces
        // where the caller uses the returned holder.
        return viewHolder as T
    }

    /**
     * This is a property initializer, so it runs when the factory is constructed and exists before
     * any holder is created. One instance is shared by every clickable holder.
     */
    private val moleculeClickListener = object : IClickableViewholderListener {
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any?, tag: Any?) {
            // If the holder's view cannot be resolved to an activity, the click is ignored,
            // because both the poll action and navigation need one.
            val activity = holder.itemView.getActivity() ?: return
            var documentId: String? = null
            // For a document-links molecule, the tapped Link's uid becomes the target document id;
            // for example, a Link with uid 42 gives "42".
            if (item is DocumentLinksMolecule && tag is Link) {
                documentId = tag.uid.toString()
            } else if (item is PollMolecule && tag is Answer) {
                if (activity is TorvelorUserActivity){
                    // The poll answer action runs 300 ms later on the item view's handler, and
                    // only when the host is a TorvelorUserActivity; other hosts drop the answer
                    // click silently.
                    holder.itemView.postDelayed(DelayedActionRunnable(activity, item, 9, tag), 300)
                }
            }

            // isDetail is true only when the current host is a DetailActivity that is already
            // showing a document. A click from any other screen passes false.
            val isDetail = activity is DetailActivity && activity.docId != null
            // Navigation runs only for the document-link case. The poll case and any other item
            // and tag combination leave documentId null, so nothing is started here.
            documentId?.let {
                // This local item shadows the callback parameter. If the tag does not implement
                // IDownloadable, the cast yields null and the update date passed on is null.
                val item = tag as? IDownloadable
                DetailActivity.startActivityFromDocLink(activity, it, isDetail, item?.dateOfLastUpdate)
            }
        }
    }

    /**
     * Returns the layout id that createViewHolderByType later receives as viewType. A null item
     * throws IllegalArgumentException before any lookup.
     */
    override fun <T> getItemViewtype(item: T, position: Int): Int {
        if (item == null)
            throw IllegalArgumentException("Invalid item")

        // The match is on the exact runtime class, so a subclass of one of these four models does
        // not match here and is handled by super.
        return when (item::class) {
            DocumentDetailHeader::class -> R.layout.item_torvelor_document_detail_header
            DocumentDetailFooter::class -> R.layout.item_torvelor_document_detail_footer
            OnlineHeader::class -> R.layout.item_online_header
            OnlineFooter::class -> R.layout.item_online_footer
            else -> super.getItemViewtype(item, position)
        }
    }
}
