/*
 * Returns the media that the gallery shows for this content.
 */
package cz.obrirel.cns.model;

import java.util.List;

/**
 * Content whose images are shown in the gallery.
 */
public interface IGalleryMediaContainer {
    List<Media> getGalleryMedias();
}
