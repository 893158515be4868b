/*
 * Supplies ViewModelProvider with the main page view model, which needs only the application.
 */
package cz.obrirel.torvelor.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

class TorvelorMainPageViewmodelFactory(private val app: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, such as ViewModel itself. Any
        // other class throws.
        if (modelClass.isAssignableFrom(TorvelorMainPageViewmodel::class.java)) {
            return TorvelorMainPageViewmodel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
