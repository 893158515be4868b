/*
 * Gives the ad module its Android hooks. Recorded exceptions are forwarded to Firebase
 * Crashlytics, and the build config reports a non-debug build.
 */
package cz.obrirel.torvelor

import cz.obrirel.ads.IKmmAndroidAdvertInitializer
import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

object TorvelorKmmAdvertInitializer : IKmmAndroidAdvertInitializer {

    /**
     * Each access to these getters builds a new anonymous object.
     */
    override val firebaseCrashlytics: IFirebaseCrashlytics
        get() = object : IFirebaseCrashlytics {
            override fun recordException(throwable: Throwable) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable)
            }
        }

    override val androidBuildConfig: IKmmAndroidBuildConfig
        get() = object : IKmmAndroidBuildConfig {
            // Hardcoded to false whatever the real build type is.
            override val isDebug: Boolean
                get() = false
        }

}
