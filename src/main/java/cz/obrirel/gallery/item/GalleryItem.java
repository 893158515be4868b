/*
 * Holds one image's URL, title and subtitle and carries them through a Parcel, as in the list
 * GridActivity reads from its intent. The Parcel constructor reads the three strings in the order
 * writeToParcel writes them, so changing one order without the other swaps the fields.
 */
package cz.obrirel.gallery.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery: its URL and the title and subtitle shown under it.
 */
public class GalleryItem implements Parcelable {
    /**
     * Android unparcels through this static CREATOR field, so it has to stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<GalleryItem> CREATOR = new GalleryItemCreator();

    private final String url;
    private final String title;
    private final String subtitle;

    public GalleryItem(String url, String title, String subtitle) {
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
    }

    public GalleryItem(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(subtitle);
    }
}
