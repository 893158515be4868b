/*
 * A function object that fetches the SectionConfigViewmodel scoped to the given activity through
 * the Android view model factory, so repeated calls share one instance.
 */
package app.sectionconfig

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel
import cz.obrirel.torvelor.sectionconfig.SectionConfigureActivity

class SectionConfigViewmodelProvider(private val activity: SectionConfigureActivity) :
    () -> SectionConfigViewmodel {

    override fun invoke(): SectionConfigViewmodel {
        return ViewModelProvider(
            activity,
            AndroidViewModelFactory.getInstance(activity.application)
        ).get(SectionConfigViewmodel::class.java)
    }
}
