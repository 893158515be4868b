/*
 * Adds an optional TTS dataset string to the shared media entity contract.
 */
package cz.obrirel.common.media.offline.db

interface IReadableMediaEntity : IMediaEntity {
    /**
     * TTS dataset
     */
    val ttsDataset: String?
}
