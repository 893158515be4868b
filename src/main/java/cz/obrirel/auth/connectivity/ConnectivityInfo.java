/*
 * Immutable snapshot of connectivity: whether a network is connected, its type, and the type of
 * the last connected network, with -1 used by ConnectivityChangeFlowable for no network. It
 * implements Parcelable so it can be written to and read back from a Parcel.
 */
package cz.obrirel.auth.connectivity;

import android.os.Parcel;
import android.os.Parcelable;

import creators.CreatorFactory;

public class ConnectivityInfo implements Parcelable {

    public static final Parcelable.Creator<ConnectivityInfo> CREATOR = new CreatorFactory(5);

    public final boolean connected;
    public final int connectionType;
    public final int lastActiveConnectionType;

    public ConnectivityInfo(boolean connected, int connectionType, int lastActiveConnectionType) {
        this.connected = connected;
        this.connectionType = connectionType;
        this.lastActiveConnectionType = lastActiveConnectionType;
    }

    /**
     * Reads in the same order writeToParcel writes, one byte and then two ints; changing one order
     * without the other mixes up the fields.
     */
    private ConnectivityInfo(Parcel in) {
        this.connected = in.readByte() != 0;
        this.connectionType = in.readInt();
        this.lastActiveConnectionType = in.readInt();
    }

    /**
     * The marker argument is not read; decoding is left to the private constructor.
     */
    public ConnectivityInfo(Parcel in, int marker) {
        this(in);
    }

    @Override
    public String toString() {
        return "ConnectivityInfo{" +
                "connected=" + connected +
                ", connectionType=" + connectionType +
                ", lastActiveConnectionType=" + lastActiveConnectionType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, and any non-zero byte reads back as true.
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.connectionType);
        dest.writeInt(this.lastActiveConnectionType);
    }
}
