@file:JvmName("OnBoardingFragmentKt")

package cz.obrirel.auth.app.onboarding

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * Registers a lifecycle aware listener on the parent fragment manager that provides
 * [OnBoardingFragment.Result] published under [requestKey].
 */
public fun Fragment.setFragmentResultListener(
    requestKey: String,
    onResult: (OnBoardingFragment.Result) -> Unit,
): Unit =
    parentFragmentManager.setFragmentResultListener(requestKey, this, onResult)

/**
 * Registers a lifecycle aware listener that provides [OnBoardingFragment.Result] published under [requestKey].
 */
public fun FragmentManager.setFragmentResultListener(
    requestKey: String,
    lifecycleOwner: LifecycleOwner,
    onResult: (OnBoardingFragment.Result) -> Unit,
): Unit =
    setFragmentResultListener(
        requestKey,
        lifecycleOwner,
    ) { key, bundle ->
        if (key == requestKey) {
            // The result is read as the sealed Result type, so any of its subclasses is accepted.
            val result = BundleCompat.getParcelable(
                bundle,
                "OnBoardingFragment_Result",
                OnBoardingFragment.Result::class.java,
            )
            // A bundle without this entry, such as one set under the same key by other code, is
            // ignored silently.
            if (result != null) {
                onResult(result)
            }
        }
    }
