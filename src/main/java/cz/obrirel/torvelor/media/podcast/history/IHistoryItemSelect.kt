/*
 * Callback for a history episode row that receives the episode and its index.
 */
package cz.obrirel.torvelor.media.podcast.history

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

interface IHistoryItemSelect {

    fun onSelected(item: PodcastEpisodeModel, index: Int)
    fun onClick(item: PodcastEpisodeModel, index: Int)
}
