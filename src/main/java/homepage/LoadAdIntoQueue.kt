package homepage

import cz.obrirel.cns.model.ITimeline
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun TorvelorMainPageViewmodel.LoadAdIntoQueue(
    scope: CoroutineScope,
    viewmodel: TorvelorMainPageViewmodel,
    timelines: List<ITimeline>
) {

    // A null or empty ad leaves the queue unchanged and the block is still shown.
    fetchAd()?.takeIf { it.ad != null }?.let {
        queue.add(it)
    }
    // The block is shown after the ad is queued, so it can use the ad.
    scope.launch(Dispatchers.Main + Job()) { ShowRecommendedBlock(viewmodel, timelines) }

}
