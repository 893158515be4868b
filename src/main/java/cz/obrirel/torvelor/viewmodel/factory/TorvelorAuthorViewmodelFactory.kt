/*
 * Supplies ViewModelProvider with the view model of one author's timeline, built from the
 * application and the author id.
 */
package cz.obrirel.torvelor.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.torvelor.viewmodel.TorvelorAuthorTimelineViewmodel

/**
 * Builds the timeline of one author; a missing author id asks for an empty id.
 */
class TorvelorAuthorViewmodelFactory(private val app: Application, private val authorId: String?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, such as ViewModel itself. Any
        // other class asked for throws.
        if (modelClass.isAssignableFrom(TorvelorAuthorTimelineViewmodel::class.java)) {
            return TorvelorAuthorTimelineViewmodel(app, authorId ?: "") as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
