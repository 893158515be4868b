/*
 * Builds the user-specific counterparts of the QueryNoUser documents, with the same operation
 * names, variables and paging but spreading the fragments from QueryFragmentsUserSpecific. Apart
 * from the spread name, the operation text after the fragments matches the no-user version. A
 * change to arguments or variables in one object needs the same change in the other to keep the
 * two results aligned.
 */
package cz.obrirel.common.media.podcast.request

object QueryUserSpecific {
    /**
     * Takes the same variable set as CHANNELS_NO_USER, while the episodes of each channel carry
     * only id and playback state. When both queries are sent with equal values, their pages line
     * up by episode id.
     */
    const val CHANNELS_USER_SPECIFIC =
        "${QueryFragmentsUserSpecific.CHANNEL_WITH_EPISODES_FRAGMENT_USER_SPECIFIC}" +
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
                "        ...ChannelWithEpisodesFragmentUserSpecific" +
                "      }" +
                "    }" +
                "  }" +
                "}"

    /**
     * Variables match CATEGORY_EPISODES_NO_USER; each category returns its name, slug and image
     * together with the user-specific episode fields.
     */
    const val CATEGORY_EPISODES_USER_SPECIFIC =
        "${QueryFragmentsUserSpecific.CATEGORY_FRAGMENT_WITH_EPISODES_USER_SPECIFIC}" +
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
                "        ...CategoryFragmentWithEpisodesUserSpecific" +
                "      }" +
                "    }" +
                "  }" +
                "}"
}
