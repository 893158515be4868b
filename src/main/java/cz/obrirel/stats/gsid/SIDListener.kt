/*
 * Callbacks reporting whether an SID loaded, was unavailable, or failed.
 */
package cz.obrirel.stats.gsid

interface SIDListener {
    fun onSidLoaded(sid: SID)
    fun onSidNotAvailable()
    fun onSidError(e: Exception)
}
