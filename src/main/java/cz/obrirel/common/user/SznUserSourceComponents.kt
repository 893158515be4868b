/*
 * Groups four string constants used as component identifiers in one shared object.
 */
package cz.obrirel.common.user

object SznUserSourceComponents {

    const val DOCUMENT_HEADER = "document_header"
    const val DISCUSSION = "discussion"
    const val VIDEO_MOLECULE = "video_molecule"
    const val VIDEO_GALLERY_MOLECULE = "video_gallery_molecule"
}
