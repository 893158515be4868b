/*
 * Lists one environment, PROD; no other target can be chosen.
 */
package cz.obrirel.ads.request

/**
 * Environment of the ad server that a request goes to.
 */
enum class CommonRequestEnvironmentType {
    PROD,
}
