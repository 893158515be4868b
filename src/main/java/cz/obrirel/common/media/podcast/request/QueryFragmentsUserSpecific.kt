/*
 * Holds GraphQL fragments that select only the per-listener state of episodes and channels, such
 * as playback position, finished flag and subscription, plus the ids needed to match them with
 * data from the no-user fragments. The list fragments copy the arguments and paging fields of the
 * no-user ones. They spread the user-specific episode fragment, whose text is prepended to theirs.
 */
package cz.obrirel.common.media.podcast.request

object QueryFragmentsUserSpecific {
    /**
     * Playback state for one episode; id is kept so the result can be joined with the no-user
     * episode data by id.
     */
    const val EPISODE_FRAGMENT_USER_SPECIFIC = "fragment EpisodeFragmentUserSpecific on Episode {" +
            "    id" +
            "  user_current_time" +
            "  finished" +
            "  user_current_time_timestamp" +
            "  unlistenedSubscribed" +
            "}"

    /**
     * Channel subscription state, with the count of unlistened subscribed episodes.
     */
    const val CHANNEL_FRAGMENT_USER_SPECIFIC = "fragment ChannelFragmentUserSpecific on Channel {" +
            "  id" +
            "  userSubscribed" +
            "  userUnlistenedSubscribedEpisodesCount"

    /**
     * Uses the same four $channelEpisodes variables as the no-user channel fragment, so one set of
     * values pages both alike.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT_USER_SPECIFIC = "$EPISODE_FRAGMENT_USER_SPECIFIC" +
            "fragment " +
            "ChannelWithEpisodesFragmentUserSpecific on Channel {" +
            "  id" +
            "  userSubscribed" +
            "  episodes(" +
            "    cursor: \$channelEpisodesCursor, " +
            "    take: \$channelEpisodesTake, " +
            "    orderBy: \$channelEpisodesOrder" +
            "    skip: \$channelEpisodesSkip" +
            "  ) {" +
            "    edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragmentUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Apart from id, the category fields repeat those of the no-user category fragment; the
     * episode list is limited by $episodesTake and $episodesOrderBy.
     */
    const val CATEGORY_FRAGMENT_WITH_EPISODES_USER_SPECIFIC =
        "$EPISODE_FRAGMENT_USER_SPECIFIC" +
                "fragment CategoryFragmentWithEpisodesUserSpecific on WebCategory {" +
                "  id" +
                "  name" +
                "  slug" +
                "  image_url" +
                "  episodes(" +
                "    take: \$episodesTake, " +
                "    orderBy: \$episodesOrderBy" +
                "  ) {" +
                "    edgeCount" +
                "      pageInfo {" +
                "        endCursor" +
                "        hasNextPage" +
                "      }" +
                "    edges {" +
                "      node {" +
                "        ...EpisodeFragmentUserSpecific" +
                "      }" +
                "    }" +
                "  }" +
                "}"
}
