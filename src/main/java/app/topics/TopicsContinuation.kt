/*
 * Suspends on TopicsManagerImplCommon.a, passing this manager, null and the current continuation.
 * The result is either returned at once or delivered later by resuming the coroutine.
 */
package app.topics

import androidx.privacysandbox.ads.adservices.topics.TopicsManagerImplCommon

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun TopicsManagerImplCommon.requestTopics(): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            TopicsManagerImplCommon.a(this, null, continuation)
        }
