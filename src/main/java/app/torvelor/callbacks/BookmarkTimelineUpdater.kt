package app.torvelor.callbacks

import cz.obrirel.cns.model.ITimeline
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.view.activity.BookmarkActivity

class BookmarkTimelineUpdater(private val activity: BookmarkActivity): (ITimeline?) -> Unit  {


    /**
     * A null timeline means no data yet: shimmer, refresh and the TTS icon are left as they are.
     */
    override fun invoke(it: ITimeline?) {
        it?.let {
            (activity.binding.bookmarkRv.adapter as? TorvelorTimelineAdapter)?.hideShimmer()

            activity.binding.bookmarkRefresh.isRefreshing =
                false

            // Show only if there are documents and TTS can be used
            activity.binding.icTts.setVisible(!it.documents.isEmpty() && CnsTextToSpeech.canUseCsTTS == true)
        }

        // Login state is read once, from the current LiveData value.
        val isUserLogged = SznUserProvider.getInstance(activity).userLD.value != null

        // show "empty bookmarks" message when timeline is empty and user is logged in
        activity.binding.emptySection.setVisible(
            (it == null || it.documents.isEmpty()) && isUserLogged
        )

        // show "please log in" message
        activity.binding.emptySectionLogin.setVisible(
            !(it != null && !it.documents.isEmpty()) && !isUserLogged
        )
    }
}
