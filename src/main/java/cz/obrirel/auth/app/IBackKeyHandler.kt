package cz.obrirel.auth.app

/**
 * Implement this interface on your FragmentActivity to let IBackKeyCallback instances handle
 * back key presses.
 */
interface IBackKeyHandler {

    /**
     * Callbacks registered here may consume a back press before the activity's default handling
     * runs.
     */
    fun addCallback(callback: IBackKeyCallback)

    fun removeCallback(callback: IBackKeyCallback)
}
