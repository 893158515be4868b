/*
 * Holds the fixed tag string of the login fragment.
 */
package cz.obrirel.torvelor.view

/**
 * Tags of the fragments that the main screen shows.
 */
object FragmentTag {
    const val SZN_LOGIN = "SznLoginFragment"
}
