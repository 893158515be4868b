/*
 * Click callback that forwards the clicked view to the holder's onAgeRestrictedRegister.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedRegisterLambda (private val holder: IAgeRestrictedWarningViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onAgeRestrictedRegister(view)
    }
}
