/*
 * Builds PodcastSeriesDetailViewmodel from the application, a weakly held lifecycle owner and a
 * series id. The id can also be taken from a PodcastChannelModel. create passes only the id on,
 * never the model itself.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import java.lang.ref.WeakReference

class PodcastSeriesDetailViewmodelFactory(
        private var app: Application,
        own: LifecycleOwner,
        private val seriesId: String?
) : ViewModelProvider.Factory {

    /**
     * The owner can be gone by the time create runs; the view model accepts a null owner.
     */
    private var oref = WeakReference(own)

    private var model: PodcastChannelModel? = null

    constructor(app: Application, own: LifecycleOwner, model: PodcastChannelModel)
            : this(app, own, model.id) {
        this.model = model
    }

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that does not match, or a null seriesId, ends in the IllegalArgumentException
        // below.
        if (modelClass.isAssignableFrom(PodcastSeriesDetailViewmodel::class.java) && seriesId != null) {
            val viewModel = PodcastSeriesDetailViewmodel(
                    app,
                    oref.get(),
                    seriesId
            )
            return viewModel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class or null seriesId")
    }
}
