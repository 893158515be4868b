package cz.obrirel.common.error

import androidx.annotation.IntDef
import cz.obrirel.common.R

/**
 * Domain entity for handling errors
 * @property tab [Int] type index of errored request
 * @property severity [Int] severity identification by error constants [ErrorModel.ERROR_SILENT], [ErrorModel.ERROR_DIALOG], [ErrorModel.ERROR_SCREEN]
 * @property warningTextId  [R.string] id of string to be displayed
 * @property type [Int] error type identification by error constants [ErrorModel.NETWORK], [ErrorModel.GENERAL]
 * @property retryAction [Method] retry action fired by error callbacks available from created view
 */
data class ErrorModel(
  val tab: Int,
  var severity: Int = ERROR_SCREEN,
  var warningTextId: Int = R.string.error_warning_default,
  var type: Int = GENERAL,
  var retryAction: () -> Unit = {}
) {
  companion object {
    const val NETWORK = 0
    const val GENERAL = 1

    const val ERROR_SILENT = 0
    const val ERROR_DIALOG = 1
    const val ERROR_SCREEN = 2

    /**
     * @param a [ErrorModel] has to have same [tab] as [b]
     * @return [ErrorModel] where 'severity' = MAX(all severity), 'warningTextId' = FIRST_NOT_DEFAULT(warningTextId), 'type' = MIN(all type)
     * This method can only be used for merging errors from the same tab. Use of this method for unlike error is forbidden
     */
    fun mergeErrors(a: ErrorModel, b: ErrorModel): ErrorModel {
      // Merging across tabs would attach one tab's retry action to another.
      if (a.tab != b.tab) {
        throw IllegalArgumentException("Merge errors must originate from the same tab")
      }
      val maxSeverity = kotlin.math.max(a.severity, b.severity)
      // NETWORK is 0, so the minimum type makes any network error win over a general one.
      val minType = kotlin.math.min(a.type, b.type)
      // Lambda equality is by reference, so equal actions run once and different ones both run, a
      // first.
      val retryAction = if (a.retryAction == b.retryAction) a.retryAction else {
        {
          a.retryAction.invoke()
          b.retryAction.invoke()
        }
      }
      // The first non-default text wins, e.g. a no-network text on a beats a default text on b.
      val warningTextId = if (a.warningTextId != R.string.error_warning_default)
        a.warningTextId
      else
        b.warningTextId
      return ErrorModel(
        a.tab,
        maxSeverity,
        warningTextId,
        minType,
        retryAction
      ).also {
        // Counts the merges behind the result, e.g. merging two fresh errors gives 1, and merging
        // that with another fresh error gives 2.
        it.mergeCounter = a.mergeCounter + 1 + b.mergeCounter
      }
    }

    @IntDef(NETWORK, GENERAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ErrorType

    @IntDef(ERROR_SILENT, ERROR_DIALOG, ERROR_SCREEN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ErrorSeverity
  }

  // Not a constructor property, so it is left out of equals, hashCode and copy, and a copy starts
  // at 0.
  var mergeCounter = 0

}
