package cz.obrirel.cns.widget

/**
 * The login of an account was refused (e.g. the account is blocked); [message] says why.
 */
class LoginRejectedException(message: String? = null) : Exception(message)
