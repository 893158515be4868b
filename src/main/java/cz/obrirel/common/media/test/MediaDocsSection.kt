package cz.obrirel.common.media.test

/** Sections of the media documentation that RequiresDocUpdate and RequiresTest point at. */
enum class MediaDocsSection
