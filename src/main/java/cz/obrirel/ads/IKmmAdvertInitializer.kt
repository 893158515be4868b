/*
 * Supplies the build configuration and exception recorder that KmmAdvertModule.init installs
 * globally.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

public interface IKmmAdvertInitializer {

    public val buildConfig: IKmmBuildConfig

    public val firebaseCrashlytics: IFirebaseCrashlytics
}
