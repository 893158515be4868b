package cz.obrirel.cns.molecule

import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media

/**
 * Class for wrapping content of infobox. It helps us
 * to keep info about content position within infobox too.
 */
class InfoboxWrapMolecule<out T: BaseMolecule>(override val content: T,
                                               val positionInsideInfobox: Int,
                                               val infoboxSize: Int) : IWrappedContent<T>, IGalleryMediaContainer {
    /**
     * Non-gallery content yields an empty list rather than null.
     */
    override fun getGalleryMedias(): List<Media> = (content as? IGalleryMediaContainer)?.galleryMedias
            ?: mutableListOf()
}
