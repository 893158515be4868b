/*
 * Shows one loaded organism on the main page: it hides the shimmer, clears old content when a
 * refresh's first page arrives, counts the page, then hands the organism, and the timeline where
 * needed, to the viewmodel method for its type.
 */
package homepage

import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionTimeline
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.Timeline
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.model.organism.TorvelorTimeline
import cz.obrirel.torvelor.model.organism.TopStories
import cz.obrirel.torvelor.model.organism.settings.TorvelorTimelineSettings
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

class ShowOrganismSuspendLambda(val viewmodel: TorvelorMainPageViewmodel,val organism: IOrganism,val timeline: ITimeline ) {

    suspend fun invokeSuspend() {
        viewmodel.adapter.hideShimmer()

        // Only the first page of a refresh clears; the increment below makes this false for later
        // pages, so they append instead.
        if (viewmodel.isRefreshing() && viewmodel.pageCounter == 0) {
            viewmodel.clir()
        }

        viewmodel.pageCounter += 1

        // The first matching branch wins; the three timeline branches also need timeline to be a
        // Timeline, and if nothing matches, nothing is shown though the page still counts.
        when {
            organism is TopStories && timeline is Timeline -> viewmodel.showTopStoriesTimeline(
                timeline
            )
            organism is SectionTimeline && timeline is Timeline -> viewmodel.showSectionTimeline(
                organism,
                timeline
            )
            organism is TorvelorTimeline && timeline is Timeline -> {
                // A null settings or appearance, or any other appearance, shows nothing.
                when (organism.settings?.appearance) {
                    TorvelorTimelineSettings.AppearanceType.NEWS -> viewmodel.showNewsTimeline(timeline)
                    TorvelorTimelineSettings.AppearanceType.COMMENT -> viewmodel.showCommentTimeline(timeline)
                    else -> {
                    }
                }
            }
            organism is Carousel -> viewmodel.showCarousel(organism)
            organism is PodcastStaticContent -> {
                viewmodel.showPodcastsStaticContent(organism)
            }
            organism is PromoSingleStaticContent -> {
                viewmodel.showPromoSingleStaticContent(organism)
            }
            organism is PromoDoubleStaticContent -> {
                viewmodel.showPromoDoubleStaticContent(organism)

            }
        }
    }
}
