/*
 * Contract for a view model that can be asked to load its next page.
 */
package cz.obrirel.common.viewmodel

interface IPagingViewModel {
    fun onLoadNext()
}
