/*
 * Click callback that forwards the clicked view to the holder's onAgeRestrictedLogin.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedLoginLambda (private val holder: IAgeRestrictedWarningViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onAgeRestrictedLogin(view)
    }
}
