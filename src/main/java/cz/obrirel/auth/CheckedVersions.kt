package cz.obrirel.auth

/**
 * Container for already checked versions
 */
internal data class CheckedVersions(val v917: VersionCompatibilityCheck.V917)
