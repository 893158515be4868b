/*
 * Wraps one drawable resource id so it can cross a Parcel; CreatorFactory kind 26 rebuilds it
 * through the Parcel constructor.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import creators.CreatorFactory;

/**
 * A logo row: the drawable resource id of the logo.
 */
public final class LogoModel implements IModel {
    public static final Parcelable.Creator<LogoModel> CREATOR = new CreatorFactory(26);

    public final int id;

    public LogoModel(int id) {
        this.id = id;
    }

    /**
     * Reads back the single int that writeToParcel writes.
     */
    public LogoModel(Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }
}
