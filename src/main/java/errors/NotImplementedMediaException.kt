package errors

/** Thrown by a media browsing getter that the app's data provider does not override; names the structure id. */
class NotImplementedMediaException(structureId: String) :
    UnsupportedOperationException("Media browsing item is not implemented: $structureId")
