package cz.obrirel.cns.user

/**
 * Whether the statistics session id (SID) of the device is known.
 */
enum class UserSID { UNKNOWN, AVAILABLE, NOT_AVAILABLE, ERROR }
