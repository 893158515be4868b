/*
 * Holds the GraphQL operation texts that the podcast requests send, each as a single-line string.
 * Operations that spread a fragment get its definition from QueryFragments prepended through a
 * string template, because GraphQL needs every spread fragment defined in the same document.
 * Variable names declared here must match the keys each request puts into getVariables, as
 * PodcastSearchRequest does for SEARCH.
 */
package cz.obrirel.common.media.podcast.request

object Query {

    /**
     * The backslash before each dollar sign keeps Kotlin from reading $id as a string template, so
     * the GraphQL variable reaches the server unchanged.
     */
    const val PODCAST_PLAYBACK_DATA = "query getSpl(\$id: ID!) {  episode(id: \$id) {    spl_url  }}"

    /**
     * Uses the same operation name and episode lookup as PODCAST_PLAYBACK_DATA and adds the
     * channel's advert fields, so the two are alternatives rather than parts of one document.
     */
    const val PODCAST_PLAYBACK_DATA_WITH_ADS = "query getSpl(\$id: ID!) {  episode(id: \$id) {    spl_url    channel {       advert_section       advert_zone_id       advert_preroll       advert_midroll       advert_postroll    }  }}"

    const val LIKE_REFRESH = "query getLike(\$id: ID!) {  episode(id: \$id){    likeButtonUrl    id    discussionUrl  }}"

    /**
     * PodcastProgressSyncRequest sends this with one id and reads the episode object that holds
     * these four fields.
     */
    const val PODCAST_PROGRESS_SYNC = "query getEpisode(\$id: ID!) {  episode(id: \$id) {    id    user_current_time    finished    user_current_time_timestamp  }}"

    /**
     * Declares no variables, so it can be sent with an empty variables object.
     */
    const val PODCAST_USER_STATE = "query userState {  user {    rusId    state    username  }}"

    /**
     * PodcastRecommendedEpisodesRequest walks user, recommendedEpisodes, edges and node to reach
     * each EpisodeFragment.
     */
    const val USER_RECOMMENDED_EPISODES = "${QueryFragments.EPISODE_FRAGMENT}query userRecommendedEpisodes {  user {    recommendedEpisodes {      edgeCount      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    /**
     * GraphQL treats commas as insignificant, so the trailing comma in the variable list is
     * accepted.
     */
    const val CHANNELS_RECOMMENDED = "${QueryFragments.CHANNEL_FRAGMENT}query channelsRecommended(  \$channelsTake: Int,) {  user {    recommendedChannels(take: \$channelsTake) {      edges {        node {          ...ChannelFragment        }      }    }  }}"

    /**
     * Two nested caps apply: channelsTake limits the recommended channels and episodesTake limits
     * the similar episodes per channel, so 4 and 3 give up to 12 episodes.
     */
    const val SIMILAR_EPISODES = "${QueryFragments.CHANNEL_FRAGMENT}${QueryFragments.EPISODE_FRAGMENT}query similarEpisodes(  \$channelsTake: Int,   \$episodesTake: Int,   \$episodesOrderBy: EpisodeOrderByInput) {  user {    recommendedChannels(      take: \$channelsTake    ) {      edges {        node {          ...ChannelFragment          similarEpisodes (            take: \$episodesTake,            orderBy: \$episodesOrderBy          ) {            edges {              node {                ...EpisodeFragment              }            }          }        }      }    }  }}"

    /**
     * Returns edgeCount and pageInfo, so a caller can pass endCursor back as cursor for the next
     * page and stop when hasNextPage is false.
     */
    const val EPISODES = "${QueryFragments.EPISODE_FRAGMENT}query episodes(  \$cursor: Cursor,   \$episodeFilter: EpisodeFilterByInput,   \$episodeOrder: EpisodeOrderByInput,   \$skip: Int,   \$take: Int) {  episodes(    cursor: \$cursor    filterBy: \$episodeFilter    orderBy: \$episodeOrder    skip: \$skip    take: \$take  ) {    edgeCount    pageInfo {      endCursor      hasNextPage    }    edges {      node {        ...EpisodeFragment      }    }  }}"

    /**
     * Takes the same arguments and returns the same page shape as EPISODES, but sits under user as
     * subscriptionEpisodes.
     */
    const val SUBSCRIPTION_EPISODES = "${QueryFragments.EPISODE_FRAGMENT}query subscriptionEpisodes(  \$cursor: Cursor,   \$episodeFilter: EpisodeFilterByInput,   \$episodeOrder: EpisodeOrderByInput,   \$skip: Int,   \$take: Int, ) {  user {    subscriptionEpisodes(      cursor: \$cursor      filterBy: \$episodeFilter      orderBy: \$episodeOrder      skip: \$skip      take: \$take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    /**
     * Its filter uses EpisodeHistoryFilterByInput rather than EpisodeFilterByInput, and it has no
     * ordering variable.
     */
    const val USER_UNFINISHED_EPISODES = "${QueryFragments.EPISODE_FRAGMENT}query userUnfinishedEpisodes(  \$cursor: Cursor,   \$take: Int,   \$skip: Int,   \$episodesFilter: EpisodeHistoryFilterByInput) {  user {    unfinishedEpisodes(      cursor: \$cursor,       take: \$take,       skip: \$skip,       filterBy: \$episodesFilter    ) {       edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    const val EPISODE_DETAIL = "${QueryFragments.EPISODE_FRAGMENT}query episode(\$id: ID!) {  episode(id: \$id) {    ...EpisodeFragment  }}"

    /**
     * PodcastWebcategoryBySlugRequest sends slug with this and reads the webCategoryBySlug object.
     */
    const val CATEGORY_BY_SLUG = "${QueryFragments.CATEGORY_FRAGMENT}query GetCategoryBySlug(\$slug: String!) {  webCategoryBySlug(slug: \$slug) {    ...CategoryFragment  }}"

    const val WEB_CATEGORIES = "${QueryFragments.CATEGORY_FRAGMENT}query webCategories(  \$cursor: Cursor,   \$categoryOrder: WebCategoryOrderByInput,   \$skip: Int,   \$take: Int) {  webCategories(    cursor: \$cursor,     orderBy: \$categoryOrder,     skip: \$skip,     take: \$take  ) {    edgeCount    pageInfo {      endCursor      hasNextPage    }    edges {      node {        ...CategoryFragment      }    }  }}"

    const val CHANNEL_BY_SLUG = "${QueryFragments.CHANNEL_FRAGMENT}query GetChannelBySlug(\$slug: String!) {  channelBySlug(slug: \$slug) {    ...ChannelFragment  }}"

    /**
     * Every channelEpisodes variable used inside ChannelWithEpisodesFragment must be declared
     * here. Prepending EPISODE_FRAGMENT as well would define EpisodeFragment twice, which GraphQL
     * rejects.
     */
    const val CHANNEL_DETAIL = "${QueryFragments.CHANNEL_WITH_EPISODES_FRAGMENT}query channelDetail(  \$id: ID!,   \$channelEpisodesTake: Int,   \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int,   \$channelEpisodesOrder: EpisodeOrderByInput) {  channel(id: \$id) {    ...ChannelWithEpisodesFragment  }}"

    const val SUBSCRIPTION_CHANNELS = "${QueryFragments.CHANNEL_FRAGMENT}query subscriptionChannels(  \$cursor: Cursor,   \$channelOrder: ChannelOrderByInput,   \$skip: Int,   \$take: Int, ) {  user {    subscriptions(      cursor: \$cursor      orderBy: \$channelOrder      skip: \$skip      take: \$take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...ChannelFragment        }      }    }  }}"

    // The channel-with-episodes fragment already contains the episode fragment.
    const val CHANNELS = "${QueryFragments.CHANNEL_WITH_EPISODES_FRAGMENT}query channels(  \$channelsFilter: ChannelFilterByInput,   \$channelsOrder: ChannelOrderByInput,   \$channelEpisodesOrder: EpisodeOrderByInput,   \$channelsTake: Int,   \$channelEpisodesTake: Int,   \$cursor: Cursor,   \$skip: Int  \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int) {  channels(    cursor: \$cursor,     take: \$channelsTake,     skip: \$skip,     filterBy: \$channelsFilter,     orderBy: \$channelsOrder  ) {    edgeCount    pageInfo {      hasNextPage      endCursor    }    edges {      node {        ...ChannelWithEpisodesFragment      }    }  }}"

    /**
     * Three root fields return categories, channels and episodes in one round trip. Each fragment
     * is prepended once because each list spreads a different one.
     */
    const val SEARCH = "${QueryFragments.EPISODE_FRAGMENT}${QueryFragments.CHANNEL_FRAGMENT}${QueryFragments.CATEGORY_FRAGMENT}query search(  \$takeCategories: Int,   \$takeChannels: Int,   \$takeEpisodes: Int,   \$webCategoryFilter: WebCategoryFilterByInput,   \$channelsFilter: ChannelFilterByInput,   \$episodesFilter: EpisodeFilterByInput) {  webCategories(take: \$takeCategories, filterBy: \$webCategoryFilter) {    edges {      node {        ...CategoryFragment      }    }  }  channels(take: \$takeChannels, filterBy: \$channelsFilter) {    edges {      node {        ...ChannelFragment      }    }  }  episodes(take: \$takeEpisodes, filterBy: \$episodesFilter) {    edges {      node {        ...EpisodeFragment      }    }  }}"
}
