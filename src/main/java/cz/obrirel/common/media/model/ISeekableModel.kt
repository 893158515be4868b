package cz.obrirel.common.media.model

/**
 * Represents any media asset, that can be seeked.
 */
interface ISeekableModel {
}
