/*
 * Error raised when a redirect URL lacks a usable code or state.
 */
package cz.obrirel.auth.token.oauth

class CodeParseException(url: String, message: String) : Exception("Error parsing Code from url: $message ($url)")
