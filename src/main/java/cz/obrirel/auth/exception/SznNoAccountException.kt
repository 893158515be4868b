/*
 * Reports that the given user's account doesn't exist, keeping the user for callers.
 */
package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

class SznNoAccountException(@Suppress("MemberVisibilityCanBePrivate") val account: SznUser) : SznAuthorizationException("${account.accountName}: Account doesn't exist.")
