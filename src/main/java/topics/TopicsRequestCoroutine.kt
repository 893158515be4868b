/*
 * Passes a Topics API request to the host's topicsManager and returns its result.
 */
package topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest

suspend fun TopicsHost.getTopics(request: GetTopicsRequest) = topicsManager.getTopics(request)
