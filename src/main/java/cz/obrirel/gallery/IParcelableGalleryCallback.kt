/*
 * GalleryActivity reports fullscreen entry and exit through it and also hands it to its page
 * listener and to the grid.
 */
package cz.obrirel.gallery

import android.os.Parcelable

/**
 * Parcelable, so an implementation can be passed inside a Bundle or Intent.
 */
interface IParcelableGalleryCallback: Parcelable {
    fun fullscreenEntered()
    fun fullscreenExited()
    fun galleryElementChange(index: Int, fullscreen: Boolean)
    fun gridEntered()
    fun gridExit()
}
