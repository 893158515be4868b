/*
 * Holds one link row and writes it to a Parcel; CreatorFactory kind 25 calls the Parcel
 * constructor, which reads the two strings back in the order writeToParcel wrote them.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import creators.CreatorFactory;

/**
 * A link row: the text shown and the URL it opens.
 */
public final class LinkModel implements IModel {
    public static final Parcelable.Creator<LinkModel> CREATOR = new CreatorFactory(25);

    public final String description;
    public final String destination;

    public LinkModel(String description, String destination) {
        this.description = description;
        this.destination = destination;
    }

    /**
     * The order must match writeToParcel, description first and then destination; either may be
     * null.
     */
    public LinkModel(Parcel in) {
        this.description = in.readString();
        this.destination = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.destination);
    }
}
