/*
 * This fallback initializer reports isDebug as false and records no exceptions, and it takes
 * userAgent from the Android default in IKmmAndroidBuildConfig.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.config.IKmmBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

public object KmmDefaultInitializer : IKmmAdvertInitializer {

    /**
     * Delegating through an IKmmAndroidAdvertInitializer gives buildConfig the Android userAgent
     * getter without repeating it here.
     */
    private val defaultAndroid = object : IKmmAndroidAdvertInitializer {
        // These getters create a new anonymous object on each read, so two reads never return the
        // same instance.
        override val androidBuildConfig: IKmmAndroidBuildConfig
            get() = object : IKmmAndroidBuildConfig {
                override val isDebug: Boolean
                    get() = false
            }

        override val firebaseCrashlytics: IFirebaseCrashlytics
            get() = object : IFirebaseCrashlytics {
                override fun recordException(throwable: Throwable) {}
            }
    }

    override val buildConfig: IKmmBuildConfig
        get() = defaultAndroid.buildConfig
    override val firebaseCrashlytics: IFirebaseCrashlytics
        get() = defaultAndroid.firebaseCrashlytics
}
