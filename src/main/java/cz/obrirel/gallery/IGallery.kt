/*
 * Callbacks for gallery fullscreen entry and exit, listing display and the current element index.
 */
package cz.obrirel.gallery

interface IGallery {
    fun galleryFullscreenEntered()
    fun galleryFullscreenExited()
    fun galleryListingShown()
    fun galleryElementChange(index: Int)
}
