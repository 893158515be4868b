package cz.obrirel.auth.app

/**
 * Implement this interface and use with IBackKeyHandler to override default back press behavior.
 */
interface IBackKeyCallback {

    /**
     * Return true if event was handled, i.e. false will start default backKey handling as if the
     * callback was not present.
     */
    fun onBackKeyClicked(): Boolean
}
