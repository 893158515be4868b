package cz.obrirel.cns.viewmodel

import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

/**
 * Exposes a LiveData to observe plus the wrapped document items derived from it.
 */
interface IWrappableViewmodel {
    // TODO naming
    fun getObservableLD(): MutableLiveData<*>

    // TODO naming
    fun setObservableLD(observable: MutableLiveData<*>)


    /**
     * Wrapped items whose content is a [Document]
     */
    val documents: List<WrapContent<Document>>

}
