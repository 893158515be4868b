/*
 * Turns a fragment result into an OnBoardingFragment.Result and hands it to onResult.
 */
package app.onboarding.compose

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentResultListener
import cz.obrirel.auth.app.onboarding.OnBoardingFragment

private class FragmentResultAdapter(
    val requestKey: String,
    val onResult: (OnBoardingFragment.Result) -> Unit
) : FragmentResultListener {
    override fun onFragmentResult(receivedRequestKey: String, bundle: Bundle) {
        // Results sent under a different request key are ignored.
        if (this.requestKey != receivedRequestKey) {
            return
        }

        // If the bundle has no result under this key, error throws an IllegalStateException and
        // onResult is not called.
        val dataResult = BundleCompat.getParcelable(
            bundle,
            "OnBoardingFragment_Result",
            OnBoardingFragment.Result::class.java
        ) ?: error("Invalid bundle")

        onResult(dataResult)
    }
}
