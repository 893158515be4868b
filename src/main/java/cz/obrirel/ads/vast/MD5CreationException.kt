/*
 * Exception type whose three constructors take a wrapped cause, a message or nothing, each passing
 * it straight to Exception.
 */
package cz.obrirel.ads.vast

class MD5CreationException : Exception {

    constructor(exception: Exception) : super(exception)

    constructor(message: String) : super(message)

    constructor() : super()

}
