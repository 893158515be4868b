package cz.obrirel.exo2.model

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

/**
 * The [DefaultSznExo2LoadErrorHandlingPolicy] is just a thin wrapper around the default [DefaultLoadErrorHandlingPolicy].
 *
 * @param minimumLoadableRetryCount The minimum number of times that the player retries a failed media segment download.
 *
 * @constructor Creates a new instance.
 */
class DefaultSznExo2LoadErrorHandlingPolicy @JvmOverloads constructor(
    minimumLoadableRetryCount: Int = DEFAULT_BEHAVIOR_MIN_LOADABLE_RETRY_COUNT,
) : DefaultLoadErrorHandlingPolicy(minimumLoadableRetryCount) {

    companion object {
        /**
         * -1 is passed on unchanged to DefaultLoadErrorHandlingPolicy, which treats it as the
         * default retry behavior rather than a count of retries.
         */
        private const val DEFAULT_BEHAVIOR_MIN_LOADABLE_RETRY_COUNT = -1
    }
}
