/*
 * Copies an initializer's build configuration and exception recorder into the KmmBuildConfig and
 * FirebaseCrashlytics singletons.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.firebase.FirebaseCrashlytics

public object KmmAdvertModule {
    /**
     * This runs on first access to the object, before any explicit init call, so a caller's
     * initializer replaces these defaults.
     */
    init {
        init(KmmDefaultInitializer)
    }

    public fun init(initializer: IKmmAdvertInitializer) {
        KmmBuildConfig.internalBuildConfig = initializer.buildConfig
        FirebaseCrashlytics.internalFirebaseCrashlytics = initializer.firebaseCrashlytics
    }
}
