package cz.obrirel.common.media.podcast.request

/**
 * Podcast graphQL mutations
 */
object Mutation {

    /**
     * Add channel id to user subscriptions mutation
     */
    const val ADD_SUBSCRIPTION = "mutation AddSubscription(\$channelId: ID!) {  addSubscription(channelId: \$channelId){    succeeded  }}"

    /**
     * Remove channel id from user subscriptions mutation
     */
    const val REMOVE_SUBSCRIPTION = "mutation RemoveSubscription(\$channelId: ID!) {  removeSubscription(channelId: \$channelId){    succeeded  }}"

    /**
     * Update actual timestamp for episode mutation
     */
    const val PODCAST_HIT_PART = "mutation hitPart(\$idEpisode: Int!, \$time: Int!) {  hitPart(id_episode: \$idEpisode, time: \$time) {    succeeded  }}"
}
