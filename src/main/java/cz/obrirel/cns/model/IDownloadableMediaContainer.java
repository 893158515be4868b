/*
 * Returns the media an offline copy stores, given the trims wanted.
 */
package cz.obrirel.cns.model;

import java.util.List;

/**
 * Content whose media are stored with an offline copy, in the given trims.
 */
public interface IDownloadableMediaContainer {
    List<Media> getDownloadableMedias(List<WrapDownloadableTrim> trims);
}
