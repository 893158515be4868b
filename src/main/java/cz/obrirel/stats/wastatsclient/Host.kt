package cz.obrirel.stats.wastatsclient

/**
 * Hits' destination host
 */
sealed class Host {
    /**
     * Full hit endpoint URL, scheme included, that batches are sent to.
     */
    abstract val host: String
    class Test : Host() {
        override val host = "https://h.seznam.test.dszn.cz/app/hit"
    }

    class Prod : Host() {
        override val host = url

        companion object {
            /** Settable so that runs can point it elsewhere; a client keeps the URL it is set up with. */
            var url = "https://h.obrirel.cz/app/hit"
        }
    }

    /**
     * The URL is used as given, with no check of its form.
     */
    class Custom(override val host: String) : Host()
}
