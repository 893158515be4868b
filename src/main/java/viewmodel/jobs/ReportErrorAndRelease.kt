/*
 * Publishes an error, clears the direction lock, then calls releaseUpdateSub on the view model.
 */
package viewmodel.jobs

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel

fun ReportErrorAndRelease(viewModel: OnlineContentViewModel, error: ErrorModel) {
    viewModel.error.value = error
    viewModel.directionLock.value = null
    viewModel.releaseUpdateSub()
}
