/*
 * Queries the media store for the file path of a video thumbnail, using the last segment of the
 * given URI as the video id.
 */
package app.thumbs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class VideoThumbnailQuery implements ThumbnailQuery {
    public static final String[] PROJECTION = {"_data"};
    public final ContentResolver resolver;

    public VideoThumbnailQuery(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    @Override
    public final Cursor queryThumbnail(Uri uri) {
        String[] strArr = {uri.getLastPathSegment()};
        ContentResolver contentResolver = this.resolver;
        // The id is bound as a selection argument; the returned cursor may be null, and whoever
        // uses it must close it.
        return contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, "kind = 1 AND video_id = ?", strArr, null);
    }
}
