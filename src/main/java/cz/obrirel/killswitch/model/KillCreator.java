/*
 * Rebuilds a Kill from a Parcel through its two-argument constructor; the creator argument is
 * ignored there.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class KillCreator implements Parcelable.Creator<Kill> {

  @Override
  public Kill createFromParcel(Parcel in) {
    return new Kill(in, null);
  }

  @Override
  public Kill[] newArray(int size) {
    return new Kill[size];
  }
}
