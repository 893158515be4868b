/*
 * This is the Android variant: implementers supply only androidBuildConfig, and buildConfig
 * returns that same object, so it keeps the Android default user agent.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.config.IKmmBuildConfig

public interface IKmmAndroidAdvertInitializer : IKmmAdvertInitializer {

    public val androidBuildConfig: IKmmAndroidBuildConfig

    override val buildConfig: IKmmBuildConfig
        get() = androidBuildConfig
}
