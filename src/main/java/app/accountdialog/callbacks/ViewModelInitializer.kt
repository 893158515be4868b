/*
 * A function object that, each time it is invoked, creates a new
 * `SznAccountDialogFragment$viewModel$2$1` bound to the held fragment.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.app.accountdialog.SznAccountDialogFragment
import cz.obrirel.auth.app.accountdialog.`SznAccountDialogFragment$viewModel$2$1`

class ViewModelInitializer(
    private val fragment: SznAccountDialogFragment
) : () -> `SznAccountDialogFragment$viewModel$2$1` {
    override fun invoke(): `SznAccountDialogFragment$viewModel$2$1` {
        return `SznAccountDialogFragment$viewModel$2$1`(fragment)
    }
}
