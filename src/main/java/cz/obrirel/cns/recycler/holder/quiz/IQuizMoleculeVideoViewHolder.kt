/*
 * Overrides the video binding so the player and its source caption are set up only when the media
 * exists and is a video. For any other input the method changes nothing.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.video.IVideoPlayerViewHolder

/**
 * Interface defining a VideoPlayer for the usage in a [androidx.recyclerview.widget.RecyclerView.ViewHolder]
 */
interface IQuizMoleculeVideoViewHolder : IVideoPlayerViewHolder {

    val videoSource: TextView

    override fun bindVideoPlayer(media: Media?) {
        val fitVideo = media?.takeIf { it.isVideo() }
        fitVideo?.let {
            super.bindVideoPlayer(it)
            videoSource.text = it.generateMediaSubtitle(videoSource.context)
            // The caption row is hidden when the generated subtitle is null or blank.
            videoSource.visibility =
                if (videoSource.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

    }
}
