/*
 * Holds row text either as a literal string or as an int id, with null and -1 marking whichever
 * form is unused.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import creators.CreatorFactory;

public final class TextModel implements IModel {
    public static final Parcelable.Creator<TextModel> CREATOR = new CreatorFactory(27);

    public String data = null;
    public int dataId = -1;

    public TextModel(String data) {
        this.data = data;
    }

    public TextModel(int dataId) {
        this.dataId = dataId;
    }

    /**
     * The order must match writeToParcel, string then int; for example, new TextModel(5) writes
     * null then 5 and reads back data null and dataId 5.
     */
    public TextModel(Parcel in) {
        this.data = in.readString();
        this.dataId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeInt(this.dataId);
    }
}
