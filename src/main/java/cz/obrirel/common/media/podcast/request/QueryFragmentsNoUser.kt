/*
 * Holds GraphQL fragment texts for episodes, channels and web categories that carry no
 * per-listener fields, built as compile-time string constants. Each piece of a constant begins
 * with spaces, so joining them without line breaks still keeps field names apart. The two
 * fragments with episode lists put the episode fragment text in front of their own, so one
 * constant carries every fragment it spreads. Queries in QueryNoUser prepend these constants and
 * must declare every $variable the fragments use.
 */
package cz.obrirel.common.media.podcast.request

object QueryFragmentsNoUser {
    /**
     * Base episode selection, spread by both list fragments below; the nested channel block asks
     * only for id, title and image_url.
     */
    const val EPISODE_FRAGMENT_NO_USER = "fragment EpisodeFragmentNoUser on Episode {" +
            "    id" +
            "  spl_url" +
            "  duration" +
            "  title" +
            "  image_url" +
            "  publication_date" +
            "  episode" +
            "  link" +
            "  rank" +
            "  permalink" +
            "  likeButtonUrl" +
            "  discussionUrl" +
            "  channel {" +
            "    id" +
            "    title" +
            "    image_url" +
            "  }" +
            "}"

    /**
     * Channel selection whose episodes block asks only for edgeCount, so it needs no episode nodes
     * and no variables.
     */
    const val CHANNEL_FRAGMENT_NO_USER = "fragment ChannelFragmentNoUser on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  webCategories {" +
            "    edges {" +
            "      node {" +
            "        id" +
            "        name" +
            "        slug" +
            "        image_url" +
            "      }" +
            "    }" +
            "  }" +
            "  episodes {" +
            "    edgeCount" +
            "  }" +
            "}"

    /**
     * Begins with the episode fragment text because the spread near its end needs that definition
     * in the same document. The episodes arguments use $channelEpisodesCursor,
     * $channelEpisodesTake, $channelEpisodesOrder and $channelEpisodesSkip, which the enclosing
     * query must declare.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT_NO_USER = "${EPISODE_FRAGMENT_NO_USER}fragment " +
            "ChannelWithEpisodesFragmentNoUser on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  webCategories {" +
            "    edges {" +
            "      node {" +
            "        id" +
            "        name" +
            "        slug" +
            "        image_url" +
            "      }" +
            "    }" +
            "  }" +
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
            "        ...EpisodeFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Same layout for a web category, limited only by $episodesTake and $episodesOrderBy; pageInfo
     * still returns endCursor and hasNextPage even though no cursor argument is passed here.
     */
    const val CATEGORY_FRAGMENT_WITH_EPISODES_NO_USER = "${EPISODE_FRAGMENT_NO_USER}fragment " +
            "CategoryFragmentWithEpisodesNoUser on WebCategory {" +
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
            "        ...EpisodeFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"
}
