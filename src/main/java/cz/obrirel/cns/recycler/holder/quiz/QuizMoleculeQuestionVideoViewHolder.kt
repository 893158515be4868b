/*
 * Video variant of the question holder: the base bind writes the title, then the question media
 * goes to bindVideoPlayer from IQuizMoleculeVideoViewHolder. It declares the player views and the
 * mutable media and playerManager state that the interface requires.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * View holder pro otázku kvízu s videem.
 */
open class QuizMoleculeQuestionVideoViewHolder(itemView: View) : QuizMoleculeQuestionViewHolder(itemView), IQuizMoleculeVideoViewHolder {
    /**
     * Non-null declaration, so a layout without player_view fails when the holder is constructed.
     */
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
    override val videoSource: TextView = itemView.findViewById(R.id.quiz_question_video_source)

    override var media: Media? = null

    override var playerManager: PlayerManager? = null

    override fun bind(item: QuizContentQuestion) {
        super.bind(item)
        // Uses the same questionImage field as the image variant; the layout chosen decides
        // whether it is played as video.
        bindVideoPlayer(item.question.question.questionImage)
    }

    override val layout: Int
        get() = R.layout.item_molecule_quiz_question_video
}
