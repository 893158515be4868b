package cz.obrirel.cns.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter

/**
 * Implementation of the [RecyclerView.ViewCacheExtension] used for managing recycled
 * views of video/advert video content.
 *
 * The recycled view is looked up in the advert extension first (if the adapter is an [IAdvertVideoAdapter]),
 * then in the video extension (if the adapter is an [IVideoAdapter]).
 *
 * @param adapter - instance of the adapter used in the recycler view
 *
 */
class CnsAdvertVideoViewCacheExtension(adapter: RecyclerView.Adapter<*>) :
        RecyclerView.ViewCacheExtension() {

    /**
     * Null when the adapter does not implement IAdvertVideoAdapter, so advert lookup is skipped
     * entirely.
     */
    val advertViewCacheExtension: AdvertViewCacheExtension? = (adapter as? IAdvertVideoAdapter)?.let { AdvertViewCacheExtension(it) }
    /**
     * Built independently of the advert extension, so an adapter implementing both interfaces gets
     * both lookups.
     */
    val videoViewCacheExtension: VideoViewCacheExtension? = (adapter as? IVideoAdapter<*>)?.let { VideoViewCacheExtension(it) }

    /**
     * Advert lookup wins; the video extension is asked only when the advert one is absent or
     * returns null. Null from both lets the recycler create a new view.
     */
    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        return advertViewCacheExtension?.getViewForPositionAndType(recycler, position, type)
                ?: videoViewCacheExtension?.getViewForPositionAndType(recycler, position, type)
    }
}
