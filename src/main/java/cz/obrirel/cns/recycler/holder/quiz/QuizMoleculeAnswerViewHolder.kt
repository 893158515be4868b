/*
 * Binds one quiz answer row and restyles it whenever the answer's state changes. bind stores the
 * item and sets the marker letter, title, description and a click handler that calls
 * item.answer(), but no colours. While the row is attached to the window it is registered as a
 * state listener on the stored answer, so only attached rows get callbacks. Each state callback
 * passes its own colour resources and flags to setViewHolderComponents. That method animates the
 * card background and marker text colour and sets the border, title, marker tint, description
 * visibility and divider colour at once.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizAnswerStateListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer.AnswerState.CORRECT_UNSELECTED
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder

abstract class QuizMoleculeAnswerViewHolder(itemView: View)
    : BaseContentViewHolder<QuizContentAnswer>(itemView), IQuizAnswerStateListener, IAttachableViewHolder {

    /**
     * Set by bind and read by the attach and detach callbacks, so attaching before the first bind
     * registers nothing.
     */
    var answer: QuizContentAnswer? = null

    open val answerMarker: TextView = itemView.findViewById(R.id.quiz_answer_marker)
    open val answerTitle: TextView = itemView.findViewById(R.id.quiz_answer_title)
    open val answerCard: CardView = itemView.findViewById(R.id.answer_card)
    open val answerContent: LinearLayout = itemView.findViewById(R.id.answer_content)
    open val answerDescriptionLayout: LinearLayout = itemView.findViewById(R.id.answer_description_layout)
    open val answerDescriptionDivider: View = itemView.findViewById(R.id.answer_description_divider)
    open val answerDescriptionText: TextView = itemView.findViewById(R.id.answer_description_text)

    override fun bind(item: QuizContentAnswer) {
        answer = item
        answerMarker.text = getMarker(item.answer.index)
        answerDescriptionText.text = item.answer.answer.description

        bindTitle(item.answer)

        // The click only reports the choice; the new look arrives later through the listener
        // callbacks.
        itemView.setOnClickListener {
            item.answer()
        }
    }

    /**
     * In the CORRECT_UNSELECTED state the text is wrapped in the quiz_correct_answer string, with
     * the leading part styled. In every other state the plain answer text is shown.
     */
    open fun bindTitle(answer: QuizManagerAnswer) {
        // A null answer text leaves the title empty, so a recycled row never keeps its previous
        // title.
        answerTitle.text = null
        answer.answer.answer?.let {
            if (answer.state == CORRECT_UNSELECTED) {
                val correctAnswer = itemView.context.getString(R.string.quiz_correct_answer, it)
                SpannableStringBuilder(correctAnswer).apply {
                    // The range covers the first (formatted length minus answer length)
                    // characters, which is the prefix when the format puts the answer last; e.g. a
                    // 20-character string with a 5-character answer styles characters 0 to 15.
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        correctAnswer.length - it.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Same range as the bold span, so the highlight colour and bold weight cover
                    // exactly the same prefix.
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.quiz_answer_correct_unselected_highlight
                            )
                        ),
                        0,
                        correctAnswer.length - it.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }.also { text ->
                    answerTitle.text = text
                }
            } else {
                answerTitle.text = it
            }
        }
    }

    /**
     * The index wraps every 26 letters from character code 65 ('A'); e.g. index 2 gives 67 'C',
     * index 27 gives 1 + 65 = 66 'B'. A negative index gives a code below 'A' because Kotlin's %
     * keeps the sign.
     */
    open fun getMarker(index: Int): String {
        val alphabetIndex = index % ALPHABET_SIZE + ALPHABET_START_INDEX
        return alphabetIndex.toChar().toString()
    }

    /**
     * Selected states mark the marker as selected, and evaluated states also colour the divider
     * and may reveal the description.
     */
    override fun onCorrectSelected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_correct_selected,
            R.color.quiz_answer_border_tint_correct_selected,
            R.color.quiz_answer_text_correct_selected,
            R.color.quiz_answer_marker_correct_selected,
            R.color.quiz_answer_marker_tint_correct_selected,
            R.color.quiz_answer_description_divider_correct_selected,
            true,
            showDescription
        )
    }

    override fun onCorrectUnselected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_correct_unselected,
            R.color.quiz_answer_border_tint_correct_unselected,
            R.color.quiz_answer_text_correct_unselected,
            R.color.quiz_answer_marker_correct_unselected,
            R.color.quiz_answer_marker_tint_correct_unselected,
            R.color.quiz_answer_description_divider_correct_unselected,
            false,
            showDescription
        )
        // The title is rebound because this state switches it from the plain text to the
        // highlighted correct-answer wording.
        bindTitle(answer)
    }

    /**
     * A null divider colour keeps whatever divider colour was set before, and the description is
     * hidden.
     */
    override fun onDefault(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_default,
            R.color.quiz_answer_border_tint_default,
            R.color.quiz_answer_text_default,
            R.color.quiz_answer_marker_default,
            R.color.quiz_answer_marker_tint_default,
            null,
            false,
            false
        )
    }

    override fun onSelected(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_selected,
            R.color.quiz_answer_border_tint_selected,
            R.color.quiz_answer_text_selected,
            R.color.quiz_answer_marker_selected,
            R.color.quiz_answer_marker_tint_selected,
            null,
            true,
            false
        )
    }

    override fun onUnselected(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_unselected,
            R.color.quiz_answer_border_tint_unselected,
            R.color.quiz_answer_text_unselected,
            R.color.quiz_answer_marker_unselected,
            R.color.quiz_answer_marker_tint_unselected,
            null,
            false,
            false
        )
    }

    /**
     * Registration follows attachment, so recycled or off-screen rows stop reacting once detached.
     */
    override fun onViewAttachedToWindow() {
        answer?.addAnswerListener(this)
    }

    override fun onViewDetachedFromWindow() {
        answer?.removeAnswerListener(this)
    }

    override fun onWrongSelected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_wrong_selected,
            R.color.quiz_answer_border_tint_wrong_selected,
            R.color.quiz_answer_text_wrong_selected,
            R.color.quiz_answer_marker_wrong_selected,
            R.color.quiz_answer_marker_tint_wrong_selected,
            R.color.quiz_answer_description_divider_wrong_selected,
            true,
            showDescription
        )
    }

    override fun onWrongUnselected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_wrong_unselected,
            R.color.quiz_answer_border_tint_wrong_unselected,
            R.color.quiz_answer_text_wrong_unselected,
            R.color.quiz_answer_marker_wrong_unselected,
            R.color.quiz_answer_marker_tint_wrong_unselected,
            R.color.quiz_answer_description_divider_wrong_unselected,
            false,
            showDescription
        )
    }

    /**
     * Only the card background and marker text colour are animated. All other properties switch at
     * once, and the description is shown only when both requested and non-blank.
     */
    open fun setViewHolderComponents(
        @ColorRes answerCardBackground: Int,
        @ColorRes borderTint: Int,
        @ColorRes titleTextColor: Int,
        @ColorRes markerTextColor: Int,
        @ColorRes markerTint: Int,
        @ColorRes dividerBackgroundColor: Int?,
        isMarkerSelected: Boolean,
        showDescription: Boolean
    ) {
        val context = itemView.context

        ValueAnimator.ofFloat(0f, 1f).apply {
            // Start colours are read from the views as they are now, so each change fades from the
            // row's current look rather than from a fixed colour.
            val cardViewFrom = answerCard.cardBackgroundColor.defaultColor
            val cardViewTo = ContextCompat.getColor(context, answerCardBackground)

            val textViewFrom = answerMarker.currentTextColor
            val textViewTo = ContextCompat.getColor(context, markerTextColor)

            // cross-fades the card background and marker text colours
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                // ArgbEvaluator interpolates each colour channel by the fraction, so 0.5 gives the
                // midpoint between the two colours.
                answerCard.setCardBackgroundColor(ArgbEvaluator().evaluate(fraction, cardViewFrom, cardViewTo) as Int)
                answerMarker.setTextColor(ArgbEvaluator().evaluate(fraction, textViewFrom, textViewTo) as Int)
            }

            // The platform short animation time is used, with 200 ms as the fallback when
            // resources are null.
            duration = itemView.context.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 200L
        }.start()

        answerContent.backgroundTintList = ContextCompat.getColorStateList(context, borderTint)

        val color = ContextCompat.getColor(context, titleTextColor)
        answerTitle.setTextColor(color)
        // Title and description share one colour resource.
        answerDescriptionText.setTextColor(color)

        answerMarker.isSelected = isMarkerSelected
        answerMarker.backgroundTintList = ContextCompat.getColorStateList(context, markerTint)

        // A blank description keeps the layout GONE even in evaluated states that ask to show it.
        answerDescriptionLayout.visibility = if (showDescription && answerDescriptionText.text.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // When null, the divider keeps the colour from an earlier state.
        dividerBackgroundColor?.let {
            answerDescriptionDivider.setBackgroundColor(ContextCompat.getColor(itemView.context, dividerBackgroundColor))
        }
    }

    companion object {
        const val ALPHABET_START_INDEX = 65
        const val ALPHABET_SIZE = 26
    }

}
