/*
 * Holds the paging state of a list response: whether more items follow and the total count, read
 * from JSON or restored from a Parcel. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, so the two must change together.
 */
package cz.obrirel.cns.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Paging data of a list response ("_meta"): whether more items follow.
 */
public class Meta implements Parcelable {

    private boolean nextItems;
    private int total;

    public Meta(JSONObject obj) {
        Object next = obj.opt("nextItems");
        // the server sends either a flag or the count of the items that follow
        nextItems = next instanceof Number ? ((Number) next).intValue() > 0 : obj.optBoolean("nextItems");
        total = obj.optInt("total");
    }

    protected Meta(Parcel parcel) {
        nextItems = parcel.readByte() != 0;
        total = parcel.readInt();
    }

    public boolean getNextItems() {
        return nextItems;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (nextItems ? 1 : 0));
        parcel.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel parcel) {
            return new Meta(parcel);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
