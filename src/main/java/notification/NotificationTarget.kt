/*
 * Ordinals follow the listed order, so UNKNOWN is 0 and WEB_PAGE is 3.
 */
package notification

/**
 * Where a tapped push notification leads.
 */
enum class NotificationTarget {
    UNKNOWN,
    DETAIL,
    SECTION,
    WEB_PAGE
}
