/*
 * Parcelable live media model whose state and ordered part list drive playback; default methods
 * classify the state, merge newer snapshots and locate parts not yet finished.
 */
package cz.obrirel.common.media.online

import android.os.Parcelable

interface IOnlineMediaModel : Parcelable {

    var id: String?
    var state: OnlineTtsMediaModelState
    var dataset: MutableList<OnlineTtsMediaModelPart>
    var title: String?
    var startTime: Long
    var imageUrl: String?

    fun isActive() = state == OnlineTtsMediaModelState.UPCOMING || state == OnlineTtsMediaModelState.ACTIVE

    fun isFinished() = state == OnlineTtsMediaModelState.FINISHED

    fun isUnknown() = state == OnlineTtsMediaModelState.UNKNOWN

    fun isFinishedAndLastPart(ttsPart: OnlineTtsMediaModelPart): Boolean {
        return isFinished() && dataset.lastOrNull() == ttsPart
    }

    /**
     * Marks every part finished except the last one; an empty dataset is left unchanged.
     */
    fun applyFinishedExceptLatest() {
        dataset.forEachIndexed { index, ttsMediaModelPart ->
            ttsMediaModelPart.isFinished = index < dataset.size - 1
        }
    }

    /**
     * Takes the new state and appends only parts whose mediaId is not already present, so existing
     * parts keep their isFinished flag, then re-sorts by order.
     */
    fun update(newModel: IOnlineMediaModel) {
        state = newModel.state
        val partIds = dataset.map { it.mediaId }
        newModel.dataset.forEach {
            if (!partIds.contains(it.mediaId)) {
                dataset.add(it)
            }
        }
        dataset = dataset.sortedBy { it.order }.toMutableList()
    }

    fun getUnfinishedDataset(): List<OnlineTtsMediaModelPart> {
        return dataset.filter { !it.isFinished }
    }

    fun getFirstUnfinished(): OnlineTtsMediaModelPart? {
        return dataset.find { !it.isFinished }
    }
}
