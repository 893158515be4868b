/*
 * Defines the podcast section, built in code rather than from JSON: it has a fixed name, uid and
 * id, inflates view_podcast, is configurable and handles its own errors.
 */
package cz.obrirel.torvelor.model

import cz.obrirel.torvelor.R

class PodcastSection : VirtualSection() {
    override fun getLayoutId() = R.layout.view_podcast
    override fun isSectionConfigurable() = true
    override fun getStableFakeUid() = PODCAST_SECTION_UID
    override fun hasCustomErrorHandler() = true

    init {
        name = "Podcasty"
        uid = getStableFakeUid()
        id = PODCAST_SECTION_ID
    }

    companion object {
        val PODCAST_SECTION_UID = 376914453
        const val PODCAST_SECTION_ID = "podcast_section"
    }
}
