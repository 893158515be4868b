/*
 * A global facade that forwards each read to the config installed by KmmAdvertModule.init.
 */
package cz.obrirel.ads.config

public object KmmBuildConfig : IKmmBuildConfig {

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    internal lateinit var internalBuildConfig: IKmmBuildConfig

    override val userAgent: String
        get() = internalBuildConfig.userAgent

    override val isDebug: Boolean
        get() = internalBuildConfig.isDebug
}
