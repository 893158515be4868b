/*
 * Receives a web view advert click as a single string argument.
 */
package cz.obrirel.ads.ui.widget

interface IAdvertWebViewListener {

    fun onClick(jsonStringify: String)
}
