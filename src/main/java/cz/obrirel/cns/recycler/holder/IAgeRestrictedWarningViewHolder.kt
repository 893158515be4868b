/*
 * Shows an age-restriction warning with a title and, depending on the user's restriction state, a
 * description that contains tappable phrases. Implementers supply the view binding and three tap
 * callbacks. onAgeRestrictedWarningShow reads the state, builds the description, and uses
 * applyLinkStyle to route each clickable phrase to its callback. bindingContext comes from the
 * binding's root view and provides every string and color used here.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import app.poll2.CallbackClickableSpan
import cz.obrirel.cns.R
import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.model.IAgeRestricted

interface IAgeRestrictedWarningViewHolder {

    val ageRestrictedWarningBinding: ViewAgeRestrictedWarningBinding

    fun onAgeRestrictedRegister(view: View)

    fun onAgeRestrictedLogin(view: View)

    fun onAgeRestrictedAgeInput(view: View)


    fun onAgeRestrictedWarningShow(ageRestricted: IAgeRestricted) {
        // The container is only ever set to visible here, and nothing in this interface hides it.
        ageRestrictedWarningBinding.ageRestrictedContainer.visibility = View.VISIBLE

        ageRestrictedWarningBinding.ageRestrictedTitle.text =
            bindingContext.resources.getString(R.string.age_restricted_title, ageRestricted.contentAgeRestriction?.toString() ?: "")

        // Without LinkMovementMethod, the clickable spans would not receive taps.
        ageRestrictedWarningBinding.ageRestrictedDescription.movementMethod = LinkMovementMethod.getInstance()

        // The when yields the description's visibility. Both states that need user action show it,
        // and any other state hides it and leaves its previous text unchanged.
        ageRestrictedWarningBinding.ageRestrictedDescription.visibility = when (ageRestricted.getAgeRestrictionState(bindingContext)) {
            AgeRestrictDocumentState.USER_NOT_LOGGED_IN -> {
                val loginValidation = bindingContext.getString(R.string.age_restricted_login_validation)
                val loginClickHere = bindingContext.getString(R.string.age_restricted_login_clickable)
                val registerClickHere = bindingContext.getString(R.string.age_restricted_register_clickable)

                with(ageRestrictedWarningBinding.ageRestrictedDescription) {
                    val spannable = SpannableString(loginValidation)
                    // Both phrases are searched for in the same sentence, so the login and
                    // register links share one TextView.
                    spannable.applyLinkStyle(loginValidation, loginClickHere) { onAgeRestrictedLogin(it) }
                    spannable.applyLinkStyle(loginValidation, registerClickHere) { onAgeRestrictedRegister(it) }

                    text = spannable
                }


                View.VISIBLE
            }

            AgeRestrictDocumentState.USER_AGE_NOT_SPECIFIED -> {
                val ageValidation = bindingContext.getString(R.string.age_restricted_age_validation)
                val ageClickHere = bindingContext.getString(R.string.age_restricted_age_clickable)

                with(ageRestrictedWarningBinding.ageRestrictedDescription) {
                    val spannable = SpannableString(ageValidation)
                    spannable.applyLinkStyle(ageValidation, ageClickHere) { onAgeRestrictedAgeInput(it) }

                    text = spannable
                }


                View.VISIBLE
            }

            else -> View.GONE
        }
    }

    /**
     * Colors and makes clickable only the first occurrence of linkText. linkText must occur in
     * parentText, because otherwise indexOf returns -1 and setSpan rejects that range. For
     * example, with parentText "Please log in" and linkText "log in", both spans cover 7 to 13.
     */
    private fun SpannableString.applyLinkStyle(parentText: String, linkText: String, onClick: (View) -> Unit) {
        val foregroundSpan = ForegroundColorSpan(
            bindingContext.getColor(R.color.age_restricted_warning_description_link)
        )

        setSpan(
            foregroundSpan,
            parentText.indexOf(linkText),
            parentText.indexOf(linkText) + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        setSpan(
            CallbackClickableSpan(onClick),
            parentText.indexOf(linkText),
            parentText.indexOf(linkText) + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private val bindingContext: Context
        get() = ageRestrictedWarningBinding.root.context
}
