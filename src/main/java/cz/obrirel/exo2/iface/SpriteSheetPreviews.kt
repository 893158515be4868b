package cz.obrirel.exo2.iface

import android.graphics.Bitmap
import android.os.Parcelable
import cz.obrirel.spl.model.ISplModel

/**
 * Parcelable, so previews survive being saved and restored together with playback parameters.
 */
interface SpriteSheetPreviews : Parcelable {
    /**
     * Requests for preview lookup.
     */
    fun getPreviewAt(positionMs: Long): Bitmap?

    /**
     * Requests sprite parameters check if previews sprite needs to be refreshed.
     */
    fun maybeRefreshSpriteV2(currentDuration: Long, listeners: Iterator<PlayerListener>)

    /**
     * Template from which sprite image URLs are built; null when previews come only from
     * spriteModel or are absent.
     */
    val previewTemplatedUrl: String?
    val spriteModel: ISplModel.ISprite?

    /**
     * Checks if SpriteSheetPreview has anything to present as preview from sprites
     */
    val isEmpty: Boolean
}
