package cz.obrirel.cns.viewmodel

import cz.obrirel.common.error.ErrorModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import viewmodel.jobs.ReportErrorAndRelease

/**
 * Error handler that reports the error to the model on the main thread.
 */
class OnlineErrorHandlerLambda(private val model: OnlineContentViewModel) : (ErrorModel) -> Unit {
  override fun invoke(err: ErrorModel) {
    // LiveData value must be set on the main thread, while the error may arrive on any thread.
    model.launch(Dispatchers.Main + Job()) { ReportErrorAndRelease(model, err) }
  }
}
