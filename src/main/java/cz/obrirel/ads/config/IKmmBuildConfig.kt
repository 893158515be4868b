/*
 * Contract for the debug flag and user agent string read through KmmBuildConfig.
 */
package cz.obrirel.ads.config

public interface IKmmBuildConfig {

    public val isDebug: Boolean

    public val userAgent: String
}
