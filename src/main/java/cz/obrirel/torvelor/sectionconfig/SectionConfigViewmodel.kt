/*
 * View model that loads the sections and exposes them in sectionsLD for the configuration screen.
 * fetch first registers the request with the error handler, together with two retry actions. It
 * then launches a coroutine that passes the offline flag, itself and the request to fetchSections.
 */
package cz.obrirel.torvelor.sectionconfig

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Section
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorSectionsRequest
import kotlinx.coroutines.launch
import app.sectionconfig.fetchSections

class SectionConfigViewmodel(app: Application) : BaseViewmodel(app) {

    var sectionsLD = MutableLiveData<List<Section>>()

    companion object{
        var STALO_SE_ID = "5ad5a5fec25e64000bd6e838"
    }

    fun fetch(listener: IErrorHandler, forceOffline: Boolean = false) {
        val request = TorvelorSectionsRequest(getApplication<Application>(), 50, 0)
        // The first retry action retries once in offline mode and does nothing if this call was
        // already offline. The second restarts a normal fetch.
        listener.observeForError(
            request,
            0,
            R.string.error_warning_default,
            { if (!forceOffline) fetch(listener, true) },
            { fetch(listener) }
        )

        launch {
            fetchSections(forceOffline, this@SectionConfigViewmodel, request)
        }
    }
}
