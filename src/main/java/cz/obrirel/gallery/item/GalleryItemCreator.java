/*
 * A Parcelable.Creator that rebuilds GalleryItem objects from a Parcel through their Parcel
 * constructor and creates typed arrays for unmarshalling them in bulk.
 */
package cz.obrirel.gallery.item;

import android.os.Parcel;
import android.os.Parcelable;

public final class GalleryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GalleryItem(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GalleryItem[size];
    }
}
