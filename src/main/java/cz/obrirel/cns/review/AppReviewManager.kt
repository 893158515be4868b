/*
 * Starts the Play in-app review flow only when the network is up and enough time has passed since
 * the stored review timestamp, handing the flow's completion to ReviewFlowListener along with the
 * manager, activity, listener and prefs.
 */
package cz.obrirel.cns.review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import reviewflow.ReviewFlowListener

class AppReviewManager {

    /**
     * Both callbacks default to no-ops, so callers override only the ones they need.
     */
    interface IReviewListener {
        fun onSuccess() { }
        fun onFailure(ex: Exception) { }
    }

    companion object {
        /**
         * 30 days in milliseconds: 2,592,000,000.
         */
        const val DEFAULT_TIME_THRESHOLD = 30L * 24L * 60L * 60L * 1000L

        /**
         * @param minimumTimeSinceLastReview review window won't be displayed again if
         * <minimumTimeSinceLastReview> amount of time (in ms) hasn't passed since last completed review flow
         */
        fun maybeAskForReview(activity: Activity,
                              minimumTimeSinceLastReview: Long = DEFAULT_TIME_THRESHOLD,
                              listener: IReviewListener? = null) {
            if (!CommonUtil.isNetworkAvailable(activity)) {
                return
            }

            val prefs = CnsPrefs.getInstance(activity)
            // A missing timestamp reads as 0, so now - 0 exceeds any usual threshold and the flow
            // is offered.
            val lastReview = prefs.get("review_flow_completed_timestamp", 0L) as Long
            val now = System.currentTimeMillis()

            if (now - lastReview < minimumTimeSinceLastReview) {
                return
            }

            val manager = ReviewManagerFactory.create(activity.applicationContext)
            val request = manager.requestReviewFlow()

            request.addOnCompleteListener(ReviewFlowListener(manager, activity, listener, prefs))
        }
    }

}
