/*
 * Holds the list of podcast episode models shown together as one group.
 */
package cz.obrirel.torvelor.model

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

data class PodcastHpModel(
    val models: List<PodcastEpisodeModel>)
