/*
 * Supplies ViewModelProvider with the authors list view model, built from the application and the
 * activity.
 */
package cz.obrirel.torvelor.viewmodel.factory

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.torvelor.viewmodel.TorvelorAuthorSectionViewmodel

import java.lang.ref.WeakReference

/**
 * Builds the authors list view model; the activity is held weakly and handed over as its owner.
 */
class NovnkyAuthorSectionViewmodelFactory(private val app: Application, activity: AppCompatActivity) : ViewModelProvider.Factory {

    /**
     * If the activity has been collected by the time create runs, the view model gets null as its
     * owner.
     */
    private val ownerRef = WeakReference(activity)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, such as ViewModel itself. Any
        // other class asked for throws.
        if (modelClass.isAssignableFrom(TorvelorAuthorSectionViewmodel::class.java)) {
            return TorvelorAuthorSectionViewmodel(app, ownerRef.get()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
