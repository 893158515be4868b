/*
 * Parcelled by name, so renaming an entry breaks reading states parcelled earlier.
 */
package cz.obrirel.common.media.online

/** State of an online (live) article read by TTS, parcelled by name. */
enum class OnlineTtsMediaModelState {
    UNKNOWN,
    UPCOMING,
    ACTIVE,
    AWAIT_BEFORE,
    STARTED,
    FINISHED
}
