/*
 * Entries keep declaration order, so ordinal comparisons follow the phases.
 */
package cz.obrirel.ads.vast.ssp

/**
 * Phase of the SSP VAST loading: pre-rolls first, then mid- and post-rolls, then done.
 */
enum class VastAdvertSspLoaderContext {
    PRE_ROLL,
    MID_ROLL_AND_POST_ROLL,
    DONE,
}
