/*
 * Renders the quiz header item and, once the quiz is evaluated, fills a result panel with the
 * evaluation title, description, an optional image or video with its source caption, and a
 * correct/total counter. bind stores the header and sets the panel's visibility from
 * isEvaluated(), while onEvaluation fills the panel when the header notifies its evaluation
 * listeners. The holder adds itself as a listener on attach to window and removes itself on
 * detach, so bind must have set header before attach for registration to happen.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * View holder pro header kvizu.
 */
open class QuizMoleculeHeaderViewHolder(itemView: View) : BaseContentViewHolder<QuizContentHeader>(itemView), IQuizEvaluationListener, IAttachableViewHolder, IVideoPlayerViewHolder {
    /**
     * Referenca na data.
     */
    var header: QuizContentHeader? = null

    /**
     * Player state required by IVideoPlayerViewHolder; bindVideoPlayer is used only when the
     * evaluation media is a video.
     */
    override var media: Media? = null

    override var playerManager: PlayerManager? = null

    /**
     * Declared non-null, so construction fails if the layout lacks player_view, whereas the two
     * nullable views below tolerate an absent view.
     */
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)

    /**
     * Open so subclasses can supply their own evaluation views.
     */
    open val quizEvaluationLayout: LinearLayout = itemView.findViewById(R.id.quiz_evaluation_layout)
    open val quizEvaluationTitle: TextView = itemView.findViewById(R.id.quiz_evaluation_title)
    open val quizEvaluationDescription: TextView = itemView.findViewById(R.id.quiz_evaluation_description)
    open val quizEvaluationAnswersCount: TextView = itemView.findViewById(R.id.quiz_evaluation_answers_count)
    open val quizEvaluationMediaLayout: LinearLayout = itemView.findViewById(R.id.quiz_evaluation_media_layout)
    open val quizEvaluationImage: ImageView = itemView.findViewById(R.id.quiz_evaluation_image)
    open val quizEvaluationMediaSource: TextView = itemView.findViewById(R.id.quiz_evaluation_media_source)

    override fun bind(item: QuizContentHeader) {
        // Stored first because listener registration on attach and docUid for image caching both
        // read header.
        header = item
        refreshUI(item.isEvaluated())
    }

    override val layout: Int
        get() = R.layout.item_molecule_quiz_header

    /**
     * Calls refreshUI(true) first so the panel is visible before it is filled; the counter uses
     * only correct and total.
     */
    override fun onEvaluation(evaluation: QuizEvaluation, correct: Int, wrong: Int, total: Int) {
        // Zobrazeni UI s vyhodnocenim kvizu.
        refreshUI(true)

        // Title, description.
        quizEvaluationTitle.text = evaluation.title
        quizEvaluationDescription.text = evaluation.description

        // Media source.
        quizEvaluationMediaSource.text = evaluation.evaluationImage?.generateMediaSubtitle(quizEvaluationMediaSource.context)
        // Null text (no evaluation media) fails the == true check, so the caption is also GONE in
        // that case.
        quizEvaluationMediaSource.visibility =
            if (quizEvaluationMediaSource.text?.isNotBlank() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Evaluation image or video.
        quizEvaluationMediaLayout.visibility = if (evaluation.evaluationImage == null) View.GONE else View.VISIBLE
        // Visibility is chosen by media kind; the image and player swap each other out so only one
        // shows.
        evaluation.evaluationImage?.let {
            if (it.isVideo) {
                playerContainer?.visibility = View.VISIBLE
                quizEvaluationImage.visibility = View.GONE
                bindVideoPlayer(it)
            } else if (it.isImage) {
                playerContainer?.visibility = View.GONE
                quizEvaluationImage.visibility = View.VISIBLE
                // Takes the ORIGINAL entry from the trims map keyed by type; it is null when trims
                // is absent, and the null is still passed to resizing and trim lookup.
                val displayTrim = it.trims?.get(Trims.TrimType.ORIGINAL.type)
                // The Glide bitmap request is wrapped by CnsUtil.cachingListener with a callback
                // given the document uid, media and trim type; its error lambda hides the image
                // view.
                CnsUtil.cachingListener(
                    Glide.with(quizEvaluationImage)
                        .asBitmap()
                        .load(it.resizeDisplayMaxWidth(quizEvaluationImage.context, displayTrim)),
                    GlideDbCachingCallback(
                        quizEvaluationImage.context,
                        header?.docUid,
                        it,
                        Trims.TrimType.get(displayTrim?.trimType),
                        // Po chybe nacitani skryjeme obrazek.
                        { quizEvaluationImage.visibility = View.GONE }
                    )
                ).into(quizEvaluationImage)
            } else {
                // Media that is neither video nor image hides the whole media layout, overriding
                // the VISIBLE set above.
                quizEvaluationMediaLayout.visibility = View.GONE
            }
        }

        // Zobrazeni poctu spravnych otazek.
        quizEvaluationAnswersCount.text = SpannableStringBuilder().apply {
            append(itemView.resources.getString(R.string.quiz_evaluation_result_counter))
            // Example: correct = 3, total = 5 yields "<counter text> 3/5", with only " 3" bold;
            // INCLUSIVE_EXCLUSIVE keeps the bold from spreading to the appended "/5".
            append(" $correct", StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append("/$total")
        }
    }

    /**
     * Does nothing if bind has not yet set header.
     */
    override fun onViewAttachedToWindow() {
        // Pridame listener pro vyhodnoceni kvizu.
        header?.addEvaluationListener(this)
    }

    override fun onViewDetachedFromWindow() {
        // Odebereme listener pro vyhodnoceni kvizu.
        header?.removeEvaluationListener(this)
    }

    /**
     * Open for subclasses; passes the start, top, end and bottom margin dimensions together with
     * the visibility flag.
     */
    open fun refreshUI(isEvaluated: Boolean) {
        // Viditelnost layoutu se statistikamu výsledku pokusu.
        with(CommonUtil) { quizEvaluationLayout.setVisibilityWithoutReservedSpace(isEvaluated,
            R.dimen.quiz_header_margin_start, R.dimen.quiz_header_margin_top, R.dimen.quiz_header_margin_end, R.dimen.quiz_header_margin_bottom
        ) }
    }
}
