/*
 * Defines the GraphQL fragments that Query prepends to its operations, fixing the field sets
 * requested for episodes, channels and categories.
 */
package cz.obrirel.common.media.podcast.request

internal object QueryFragments {

    const val EPISODE_FRAGMENT = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}"

    /**
     * Has the same fields as EPISODE_FRAGMENT plus the episode's web categories, under a different
     * fragment name so both can appear in one document.
     */
    const val EPISODE_WITH_CATEGORY_FRAGMENT = "fragment EpisodeWithCategoryFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }}"

    /**
     * Requests only the channel's episode edgeCount, not the episodes themselves.
     */
    const val CHANNEL_FRAGMENT = "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}"

    /**
     * Begins with EPISODE_FRAGMENT because it spreads EpisodeFragment. It also uses
     * channelEpisodes variables it does not declare, so any operation that includes it must
     * declare all four.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT = "${EPISODE_FRAGMENT}fragment ChannelWithEpisodesFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes(    cursor: \$channelEpisodesCursor,     take: \$channelEpisodesTake,     orderBy: \$channelEpisodesOrder    skip: \$channelEpisodesSkip  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragment      }    }  }}"

    /**
     * Requests the same four fields that the other fragments ask for on nested webCategories
     * nodes.
     */
    const val CATEGORY_FRAGMENT = "fragment CategoryFragment on WebCategory {  id  name  slug  image_url}"
}
