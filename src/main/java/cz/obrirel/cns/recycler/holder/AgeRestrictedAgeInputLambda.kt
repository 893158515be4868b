/*
 * Click callback that forwards the clicked view to the holder's onAgeRestrictedAgeInput.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedAgeInputLambda (private val holder: IAgeRestrictedWarningViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onAgeRestrictedAgeInput(view)
    }
}
