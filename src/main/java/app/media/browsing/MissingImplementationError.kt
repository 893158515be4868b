/*
 * Error whose message names a structure method used without an implementation.
 */
package app.media.browsing

class MissingImplementationError(missingStructureImpl: String) :
    Error("Cannot use \"$missingStructureImpl\" without implementing this method.")
