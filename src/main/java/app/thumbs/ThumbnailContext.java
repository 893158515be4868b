/*
 * Holds together what a thumbnail lookup needs: a query, a byte-array pool, a content resolver and
 * a list.
 */
package app.thumbs;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public final class ThumbnailContext {
    public final ThumbnailQuery query;
    public final ArrayPool arrayPool;
    public final ContentResolver resolver;
    public final List list;

    static {
        new com.bumptech.glide.c_2(15);
    }

    /**
     * All four values are stored as given, without checks.
     */
    public ThumbnailContext(List list, ThumbnailQuery thumbnailQuery, ArrayPool arrayPool, ContentResolver contentResolver) {
        this.query = thumbnailQuery;
        this.arrayPool = arrayPool;
        this.resolver = contentResolver;
        this.list = list;
    }
}
