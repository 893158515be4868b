package cz.obrirel.torvelor.view.activity

import androidx.lifecycle.Observer

import cz.obrirel.cns.model.Document

/**
 * Observer for handling the loading of first detail document for DetailActivity.
 * Once the main page is loaded, takes its first document, sets up the pages and stops observing.
 * @param activity the DetailActivity instance
 */
class FirstDetailObserver(private val activity: DetailActivity) : Observer<Boolean> {
    override fun onChanged(isLoaded: Boolean) {
        // Acts only on a true value. After the first load it removes itself, so the pages are set
        // up only once.
        if (isLoaded) {
            activity.mainPageViewmodel?.let {
                activity.sectionTitle = it.title
                activity.timelineId = it.id
                activity.doc = it.documents?.map { timelineDoc ->
                    timelineDoc.content as Document
                }?.firstOrNull()
            }
            activity.setupFragments()
            activity.mainPageViewmodel?.homePageLoadedLD?.removeObserver(this)
        }
    }
}
