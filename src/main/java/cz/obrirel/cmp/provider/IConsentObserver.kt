/*
 * Callback receiving the id of a changed consent, plus selfChange.
 */
package cz.obrirel.cmp.provider

interface IConsentObserver {

    fun onChange(selfChange: Boolean, consentId: String)
}
