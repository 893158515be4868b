/*
 * Maps detail-screen items to RecyclerView view types and builds the matching view holders.
 * getItemViewtype picks a layout resource id from an item's exact runtime class, and sometimes
 * from a video flag on the item. That layout id is the view type. createViewHolderByType inflates
 * the same id as the row view and picks a holder class for it, so both methods must agree on each
 * layout id.
 */
package cz.obrirel.cns.recycler.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.R
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.EmbedMolecule
import cz.obrirel.cns.molecule.FacebookMolecule
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.molecule.HeadlineH2Molecule
import cz.obrirel.cns.molecule.HeadlineH3Molecule
import cz.obrirel.cns.molecule.HeadlineH4Molecule
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.molecule.InstagramMolecule
import cz.obrirel.cns.molecule.ListMolecule
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.molecule.PlayerRatingMolecule
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.molecule.QuoteMolecule
import cz.obrirel.cns.molecule.StaticContentMolecule
import cz.obrirel.cns.molecule.TableMolecule
import cz.obrirel.cns.molecule.TikTokMolecule
import cz.obrirel.cns.molecule.TweetMolecule
import cz.obrirel.cns.molecule.UnknownMolecule
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerImageViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerVideoViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeFooterViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeQuestionImageViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeQuestionVideoViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent

/**
 * Abstract with no abstract members; it holds the shared type-to-layout-to-holder mapping for
 * detail lists.
 */
abstract class BaseDetailViewHolderFactory : IViewHolderFactory {

    /**
     * The view type is itself the layout resource id, so inflation needs no separate lookup. Any
     * layout not listed falls to UnknownMoleculeViewHolder wrapped around that layout. This covers
     * the header, footer, poll, online post, unknown and WrapContent layouts that getItemViewtype
     * can return. The final cast to T is unchecked, so a caller expecting a different holder class
     * only fails where it uses the result.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params fit it.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_molecule_document_links -> DocumentLinksMoleculeViewHolder(view)
            R.layout.item_molecule_facebook -> FacebookMoleculeViewHolder(view)
            R.layout.item_molecule_figure -> FigureMoleculeImageViewHolder(view)
            // Reached for a FigureMolecule whose isVideo is true; for example, isVideo true gives
            // item_molecule_figure_video and so this video player holder.
            R.layout.item_molecule_figure_video -> FigureMoleculeVideoPlayerViewHolder(view)
            R.layout.item_molecule_banner -> BannerMoleculeViewHolder(view)
            R.layout.item_molecule_gallery -> GalleryMoleculeViewHolder(view)
            R.layout.item_molecule_headline_h2 -> HeadlineH2MoleculeViewHolder(view)
            R.layout.item_molecule_headline_h3 -> HeadlineH3MoleculeViewHolder(view)
            R.layout.item_molecule_headline_h4 -> HeadlineH4MoleculeViewHolder(view)
            R.layout.item_molecule_infobox -> InfoboxMoleculeViewHolder(view, true)
            R.layout.item_molecule_list -> ListMoleculeViewHolder(view)
            R.layout.item_molecule_paragraph -> ParagraphMoleculeViewHolder(view)
            R.layout.item_molecule_tweet -> TweetMoleculeViewHolder(view)
            R.layout.item_molecule_instagram -> InstagramMoleculeViewHolder(view)
            R.layout.item_molecule_table -> TableMoleculeViewHolder(view)
            R.layout.item_molecule_quote -> QuoteMoleculeViewHolder(view)
            // The layout id is passed on as well as the inflated view.
            R.layout.item_ad_detail_layout -> AdViewHolder(viewType, view, null, null)
            R.layout.item_molecule_embed -> EmbedMoleculeViewHolder(view)
            R.layout.item_molecule_static_content -> StaticContentMoleculeViewHolder(view)
            R.layout.item_molecule_player_rating -> PlayerRatingMoleculeViewHolder(view)
            // The type argument fixes the nested media holder class this gallery holder works
            // with.
            R.layout.item_molecule_video_gallery -> VideoGalleryMoleculeViewHolder<VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder>(view)
            R.layout.item_molecule_quiz_answer_image -> QuizMoleculeAnswerImageViewHolder(view)
            R.layout.item_molecule_quiz_answer_video -> QuizMoleculeAnswerVideoViewHolder(view)
            R.layout.item_molecule_quiz_header -> QuizMoleculeHeaderViewHolder(view)
            R.layout.item_molecule_quiz_question_image -> QuizMoleculeQuestionImageViewHolder(view)
            R.layout.item_molecule_quiz_question_video -> QuizMoleculeQuestionVideoViewHolder(view)
            R.layout.item_molecule_quiz_footer -> QuizMoleculeFooterViewHolder(view)
            R.layout.item_molecule_podcast -> PodcastMoleculeViewHolder(view)
            R.layout.shimmer_layout_holder -> ShimmerViewholder(view)
            R.layout.item_content_blur -> BlurContentViewHolder(view)
            R.layout.item_molecule_tik_tok -> TikTokMoleculeViewHolder(view)
            else -> UnknownMoleculeViewHolder(view)
        } as T
    }

    /**
     * Returns a layout id used as the view type; createViewHolderByType must handle that same id
     * to get a matching holder. Throws IllegalArgumentException for a null item or for any class
     * not listed.
     */
    override fun <T> getItemViewtype(item: T, position: Int): Int {
        if (item == null) throw IllegalArgumentException("Invalid item")
        // Matches the exact runtime class, subclasses are not accepted
        return when (item::class) {
            DocumentDetailHeader::class -> R.layout.item_document_detail_header
            DocumentDetailFooter::class -> R.layout.item_document_detail_footer
            DocumentLinksMolecule::class -> R.layout.item_molecule_document_links
            FacebookMolecule::class -> R.layout.item_molecule_facebook
            // Same class, two layouts: the isVideo flag chooses between the video player holder
            // and the image holder.
            FigureMolecule::class -> if ((item as FigureMolecule).isVideo) R.layout.item_molecule_figure_video else R.layout.item_molecule_figure
            BannerMolecule::class -> R.layout.item_molecule_banner
            GalleryMolecule::class -> R.layout.item_molecule_gallery
            HeadlineH2Molecule::class -> R.layout.item_molecule_headline_h2
            HeadlineH3Molecule::class -> R.layout.item_molecule_headline_h3
            HeadlineH4Molecule::class -> R.layout.item_molecule_headline_h4
            InfoboxMolecule::class -> R.layout.item_molecule_infobox
            ListMolecule::class -> R.layout.item_molecule_list
            ParagraphMolecule::class -> R.layout.item_molecule_paragraph
            PollMolecule::class -> R.layout.item_molecule_poll
            TweetMolecule::class -> R.layout.item_molecule_tweet
            InstagramMolecule::class -> R.layout.item_molecule_instagram
            QuoteMolecule::class -> R.layout.item_molecule_quote
            TableMolecule::class -> R.layout.item_molecule_table
            StaticContentMolecule::class -> R.layout.item_molecule_static_content
            AdModel::class -> R.layout.item_ad_detail_layout
            EmbedMolecule::class -> R.layout.item_molecule_embed
            OnlinePostContainer::class -> R.layout.item_online_post
            PlayerRatingMolecule::class -> R.layout.item_molecule_player_rating
            VideoGalleryMolecule::class -> R.layout.item_molecule_video_gallery
            QuizContentHeader::class -> R.layout.item_molecule_quiz_header
            // The safe cast plus == true treats a false or missing flag as the image layout, so
            // only isVideo true selects the video row.
            QuizContentQuestion::class -> if ((item as? QuizContentQuestion)?.isVideo == true) R.layout.item_molecule_quiz_question_video else R.layout.item_molecule_quiz_question_image
            QuizContentAnswer::class -> if ((item as? QuizContentAnswer)?.isVideo == true) R.layout.item_molecule_quiz_answer_video else R.layout.item_molecule_quiz_answer_image
            QuizContentFooter::class -> R.layout.item_molecule_quiz_footer
            TikTokMolecule::class -> R.layout.item_molecule_tik_tok
            PodcastMolecule::class -> R.layout.item_molecule_podcast
            BlurContentViewHolder.BlurContentDataHolder::class -> R.layout.item_content_blur
            // WrapContent supplies its own layout id, so its rows can use any layout. Star
            // projection lets any type argument match.
            WrapContent::class -> (item as WrapContent<*>).layout
            UnknownMolecule::class -> R.layout.item_molecule_unknown
            else -> throw IllegalArgumentException("Invalid type of data")
        }
    }
}
