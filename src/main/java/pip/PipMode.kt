package pip

/**
 * Picture-in-picture state handed to the player analytics (DefaultSznExo2Analytics.Builder.setPip),
 * read each time the analytics ask for it.
 */
object PipMode {
    /** Playback outside picture-in-picture, as for a podcast. */
    val DEFAULT: () -> Boolean = { false }
}
