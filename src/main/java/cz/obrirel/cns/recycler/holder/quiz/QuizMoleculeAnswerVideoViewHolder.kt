/*
 * Shows a quiz answer row whose answer carries a video, binding it like a text answer and then
 * attaching a video player. The layout, text binding and state styling come from
 * QuizMoleculeAnswerViewHolder, and the player views are looked up here for
 * IQuizMoleculeVideoViewHolder.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

open class QuizMoleculeAnswerVideoViewHolder(itemView: View)
    : QuizMoleculeAnswerViewHolder(itemView), IQuizMoleculeVideoViewHolder {

    override var media: Media? = null
    override var playerManager: PlayerManager? = null
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
    override val videoSource: TextView = itemView.findViewById(R.id.quiz_answer_video_source)

    @get:LayoutRes
    override val layout: Int get() {
        return R.layout.item_molecule_quiz_answer_video
    }

    override fun bind(item: QuizContentAnswer) {
        super.bind(item)
        // The video is bound from the answer's answerImage field, after super.bind has stored the
        // item and set the marker, title and description.
        bindVideoPlayer(item.answer.answer.answerImage)
    }

}
