package cz.obrirel.auth

/**
 * Container for already checked versions
 */
data class CheckedVersions(val v917: VersionCompatibilityCheck.V917)
