package cz.obrirel.common.media.manager

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineScope

/**
 * Interface that should be implemented by classes that create [MediaManager].
 */
interface IMediaManagerInitializer {
    /** Current context. */
    val context: Context

    /**
     * Lifecycle owner that the created manager is bound to.
     */
    val lifecycleOwner: LifecycleOwner

    /**
     * Coroutine scope that the created manager runs its asynchronous work in.
     */
    val scope: CoroutineScope

    /** Flag indicating if ads are enabled for this initializer. */
    val adsEnabled: Boolean

    /**
     * Optional site parameter for ad requests; null unless an implementation overrides it.
     */
    val adsSiteParam: String?
        get() = null

    /**
     * Return mid-roll times in milliseconds based on current model duration.
     * @param currentModelDuration Current model duration in milliseconds.
     * @return Positions where ads should be displayed during the model play.
     */
    fun getAdsMidRollPositions(currentModelDuration: Long): IntArray
}
