/*
 * Holds on/off flags, each with a default, for which concerns the advert player handles itself and
 * whether event logging is enabled.
 */
package cz.obrirel.ads.ui.media.player

/**
 * As a data class, copy(hasPlayerHandleCast = true) changes one flag and keeps the other values
 * unchanged.
 */
data class AdvertPlayerInitializer(
    val hasPlayerHandleAdClicks: Boolean = true,
    val hasPlayerHandleAnalytics: Boolean = false,
    val hasPlayerHandleAudioFocus: Boolean = false,
    val hasPlayerHandleBecomingNoisy: Boolean = true,
    val hasPlayerHandleNotification: Boolean = false,
    val hasPlayerHandleMediaSession: Boolean = true,
    val hasPlayerHandleCast: Boolean = false,

    val isEventLoggerEnable: Boolean = true
)
