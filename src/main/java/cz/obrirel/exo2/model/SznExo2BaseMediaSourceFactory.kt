/*
 * Serves as a base for MediaSource factories and keeps the DRM session manager provider and load
 * error policy passed through the MediaSource.Factory setters, so subclasses can read them. The
 * provider stays null until it is set, and the policy starts as a
 * DefaultSznExo2LoadErrorHandlingPolicy.
 */
package cz.obrirel.exo2.model

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

abstract class SznExo2BaseMediaSourceFactory : MediaSource.Factory {

    open var drmSessionManagerProvider: DrmSessionManagerProvider? = null

    open var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultSznExo2LoadErrorHandlingPolicy()

    /**
     * Returns this factory so setter calls can chain.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        this.drmSessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }
}
