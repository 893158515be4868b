/*
 * Describes a remote account error built either from explicit error, name and message strings, or
 * from a wrapped throwable. In the second case the throwable's string form, message and class name
 * fill those fields.
 */
package cz.obrirel.auth.exception

class SznRemoteAccountException : Exception {
    val error: String
    val errorName: String
    val errorMessage: String?
    val errorThrowable: Throwable?

    constructor(error: String, errorName: String, errorMessage: String?) : super(errorMessage) {
        this.error = error
        this.errorName = errorName
        this.errorMessage = errorMessage
        this.errorThrowable = null
    }

    /**
     * Only this constructor sets errorThrowable; the string-based one leaves it null.
     */
    constructor(cause: Throwable) : super(cause) {
        this.errorThrowable = cause
        this.error = cause.toString()
        this.errorMessage = cause.message
        this.errorName = cause.javaClass.name
    }
}
