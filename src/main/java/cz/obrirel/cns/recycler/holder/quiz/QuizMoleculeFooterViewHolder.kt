/*
 * Drives the quiz footer row: a submit button before evaluation and an explanatory text after it.
 * bind stores the footer, wires the button to evaluate(), picks the text string and calls
 * refreshUI with the current evaluation flag. While attached, the holder listens for new answers,
 * which relabel the button and enable it once none remain, and for evaluation, which swaps the
 * button for the text.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizSubmitListener
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.CommonUtil

open class QuizMoleculeFooterViewHolder(itemView: View)
    : BaseContentViewHolder<QuizContentFooter>(itemView), IQuizSubmitListener, IQuizEvaluationListener, IAttachableViewHolder {

    /**
     * Set in bind and used by attach, detach and evaluate; while it is null those calls do
     * nothing.
     */
    var footer: QuizContentFooter? = null

    open val footerSubmit: AppCompatButton = itemView.findViewById(R.id.quiz_footer_submit)
    open val footerText: TextView = itemView.findViewById(R.id.quiz_footer_text)

    @get:LayoutRes
    override val layout: Int get() {
        return R.layout.item_molecule_quiz_footer
    }

    override fun bind(item: QuizContentFooter) {
        footer = item
        footerSubmit.setOnClickListener {
            evaluate()
        }

        // The base getDocument returns null, so the share string is chosen unless a subclass
        // supplies a document with discussionStatus true.
        val document = getDocument()
        val footerTextStringId: Int =
            if (document?.discussionStatus == true) {
                R.string.quiz_footer_discussion
            } else {
                R.string.quiz_footer_share
            }

        footerText.setText(footerTextStringId)

        // The visibility state comes from the footer itself, so a recycled row matches the quiz's
        // current evaluation state.
        refreshUI(item.isEvaluated())
    }

    open fun getDocument(): DocumentDetail? {
        return null
    }

    /**
     * Exactly one of the button and the text is visible; each view's margin dimens are passed to
     * CommonUtil.
     */
    open fun refreshUI(isEvaluated: Boolean) {
        with(CommonUtil) { footerSubmit.setVisibilityWithoutReservedSpace(isEvaluated.not(),
            R.dimen.quiz_footer_submit_margin_start, R.dimen.quiz_footer_submit_margin_top, R.dimen.quiz_footer_submit_margin_end, R.dimen.quiz_footer_submit_margin_bottom
        ) }

        with(CommonUtil) { footerText.setVisibilityWithoutReservedSpace(isEvaluated,
            R.dimen.quiz_footer_text_margin_start, R.dimen.quiz_footer_text_margin_top, R.dimen.quiz_footer_text_margin_end, R.dimen.quiz_footer_text_margin_bottom
        ) }
    }

    override fun onEvaluation(evaluation: QuizEvaluation, totalCorrect: Int, totalWrong: Int, totalAnswers: Int) {
        refreshUI(true)
    }

    /**
     * remaining selects the string: 0 uses zero, 1 uses one, 2 to 4 use few, and anything else
     * uses other; e.g. remaining 3 gives the few string formatted with 3.
     */
    override fun onNewAnswer(isEvaluated: Boolean, answered: Int, remaining: Int, total: Int) {
        with(itemView.resources) {
            footerSubmit.text = when (remaining) {
                0 -> {
                    getString(R.string.quiz_evaluate_button_zero)
                }

                1 -> {
                    getString(R.string.quiz_evaluate_button_one, remaining)
                }

                2,
                3,
                4 -> {
                    getString(R.string.quiz_evaluate_button_few, remaining)
                }

                else -> {
                    getString(R.string.quiz_evaluate_button_other, remaining)
                }
            }

            footerSubmit.run {
                setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (remaining == 0) {
                            R.color.quiz_evaluation_button_enabled_text
                        } else {
                            R.color.quiz_evaluation_button_disabled_text
                        })
                )

                // The button is enabled only when nothing remains, matching the enabled text
                // colour chosen above.
                isEnabled = remaining == 0
            }
        }
    }

    /**
     * Both listeners are added on attach and removed on detach, so only an attached footer reacts.
     */
    override fun onViewAttachedToWindow() {
        footer?.addSubmitListener(this)
        footer?.addEvaluationListener(this)
    }

    override fun onViewDetachedFromWindow() {
        footer?.removeSubmitListener(this)
        footer?.removeEvaluationListener(this)
    }

    open fun evaluate() {
        footer?.evaluate()
    }

    companion object {
        const val ZERO = 0
    }

}
