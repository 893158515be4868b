/*
 * A completion listener for the review-info request. A failed request goes straight to the
 * optional listener. A granted request launches the review flow on the given activity with the
 * returned ReviewInfo. Only a successful flow stores the completion timestamp in CnsPrefs, and
 * that happens before ReviewSuccessHandler is invoked.
 */
package reviewflow

import android.app.Activity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

import cz.obrirel.cns.review.AppReviewManager
import cz.obrirel.cns.review.ReviewSuccessHandler
import cz.obrirel.common.util.CnsPrefs

/**
 * Starts the in-app review once its request is granted; a finished review flow is remembered,
 * so the next request waits its threshold.
 */
class ReviewFlowListener(
    private val manager: ReviewManager,
    private val activity: Activity,
    private val listener: AppReviewManager.IReviewListener?,
    private val prefs: CnsPrefs
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (!task.isSuccessful) {
            // When the task carries no exception, a generic one is created, so onFailure gets a
            // non-null cause on both failure paths.
            listener?.onFailure(task.exception ?: Exception("review flow request failed"))
            return
        }
        val success = ReviewSuccessHandler(listener)
        manager.launchReviewFlow(activity, task.result).addOnCompleteListener { flow ->
            if (flow.isSuccessful) {
                prefs.put("review_flow_completed_timestamp", System.currentTimeMillis())
                success(null)
            } else {
                listener?.onFailure(flow.exception ?: Exception("review flow failed"))
            }
        }
    }
}
