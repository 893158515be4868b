/*
 * Supplies ViewModelProvider with the download timeline view model.
 */
package cz.obrirel.torvelor.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel

/**
 * The timeline id and position go unchanged to the view model it creates.
 */
class TorvelorDownloadViewmodelFactory(private val app: Application, private val timelineId: String, private val position: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, such as ViewModel itself. Any
        // other class throws.
        if (modelClass.isAssignableFrom(TorvelorDownloadTimelineViewmodel::class.java)) {
            return TorvelorDownloadTimelineViewmodel(app, timelineId, position) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
