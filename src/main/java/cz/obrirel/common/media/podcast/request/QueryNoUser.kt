/*
 * Builds full GraphQL documents for requests without a listener: each constant is a fragment
 * constant from QueryFragmentsNoUser followed by an operation that spreads it. The operation
 * declares every variable its fragments use, so the server receives one self-contained document.
 */
package cz.obrirel.common.media.podcast.request

object QueryNoUser {
    /**
     * Pages channels by $cursor, $channelsTake and $skip. Inside each channel it pages episodes
     * with the separate $channelEpisodes variables. Both levels return edgeCount plus hasNextPage
     * and endCursor for the next request.
     */
    const val CHANNELS_NO_USER = "${QueryFragmentsNoUser.CHANNEL_WITH_EPISODES_FRAGMENT_NO_USER}" +
            "query channels(" +
            "  \$channelsFilter: ChannelFilterByInput, " +
            "  \$channelsOrder: ChannelOrderByInput, " +
            "  \$channelEpisodesOrder: EpisodeOrderByInput, " +
            "  \$channelsTake: Int, " +
            "  \$channelEpisodesTake: Int, " +
            "  \$cursor: Cursor, " +
            "  \$skip: Int" +
            "  \$channelEpisodesCursor: Cursor, " +
            "  \$channelEpisodesSkip: Int" +
            ") {" +
            "  channels(" +
            "    cursor: \$cursor, " +
            "    take: \$channelsTake, " +
            "    skip: \$skip, " +
            "    filterBy: \$channelsFilter, " +
            "    orderBy: \$channelsOrder" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      hasNextPage" +
            "      endCursor" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...ChannelWithEpisodesFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Lists web categories with $categoryTake and $categoryOrder and, for each category, episodes
     * limited by $episodesTake in $episodesOrderBy order; neither level takes a cursor.
     */
    const val CATEGORY_EPISODES_NO_USER =
        "${QueryFragmentsNoUser.CATEGORY_FRAGMENT_WITH_EPISODES_NO_USER}" +
                "query categoryEpisodes(" +
                "  \$categoryTake: Int, " +
                "  \$categoryOrder: WebCategoryOrderByInput, " +
                "  \$episodesTake: Int, " +
                "  \$episodesOrderBy: EpisodeOrderByInput" +
                ") {" +
                "  webCategories (" +
                "    take: \$categoryTake, " +
                "    orderBy: \$categoryOrder" +
                "  ) {" +
                "    edges {" +
                "      node {" +
                "        ...CategoryFragmentWithEpisodesNoUser" +
                "      }" +
                "    }" +
                "  }" +
                "}"
}
