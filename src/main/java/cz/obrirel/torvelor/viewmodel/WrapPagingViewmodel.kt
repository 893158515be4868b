/*
 * Calls notifyDataSetChanged on the given fragment adapter each time the wrapped viewmodel's
 * observable data emits. Observation is tied to the activity's lifecycle.
 */
package cz.obrirel.torvelor.viewmodel

import androidx.appcompat.app.AppCompatActivity

import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.torvelor.view.fragment.adapter.DetailFragmentAdapter

class WrapPagingViewmodel(act: AppCompatActivity,
                          vm: IWrappableViewmodel,
                          val adapter: DetailFragmentAdapter) {

    val act: AppCompatActivity = act
    init {
        // Every emission redraws the whole adapter, and the emitted value itself is not used.
        vm.getObservableLD().observe(act) {
            adapter.notifyDataSetChanged()
        }
    }
}
