/*
 * Supplier returning the activity-scoped SectionViewmodel from the standard
 * AndroidViewModelFactory. Because ViewModelProvider caches per owner, repeated calls on one
 * activity yield the same instance.
 */
package app.torvelor.callbacks

import androidx.lifecycle.ViewModelProvider
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.SectionViewmodel

class MainSectionViewModelProvider(private val activity: MainActivity) : () -> Any {

    override fun invoke() = ViewModelProvider(activity,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
            .get(SectionViewmodel::class.java)
}
