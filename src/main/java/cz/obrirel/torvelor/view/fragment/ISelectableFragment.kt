package cz.obrirel.torvelor.view.fragment

/**
 * All methods have empty defaults, so implementers override only the events they handle.
 */
interface ISelectableFragment {

    /**
     * On selected
     */

    fun onSelected() {}

    /**
     * On unselected
     */
    fun onUnselected(){}


    /**
     * On reselected
     */
    fun onReselected(){}
}
