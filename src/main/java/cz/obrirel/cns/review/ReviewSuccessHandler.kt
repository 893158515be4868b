/*
 * Records a positive app-review statistic, then notifies the listener when one is present.
 */
package cz.obrirel.cns.review

import cz.obrirel.cns.stat.CnsStatUtilImpl

internal class ReviewSuccessHandler(private val listener: AppReviewManager.IReviewListener?)
    : ((Void?) -> Unit) {

    override fun invoke(p1: Void?) {
        CnsStatUtilImpl.hitAppReview(true)
        listener?.onSuccess()
    }

}
