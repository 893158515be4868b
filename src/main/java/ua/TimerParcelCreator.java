/*
 * Parcelable creator that rebuilds Firebase performance Timer objects from a Parcel and allocates
 * Timer arrays of the requested size.
 */
package ua;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.perf.util.Timer;

public final class TimerParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new Timer(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new Timer[i];
    }
}
