/*
 * Rebuilds a Run from a Parcel through its two-argument constructor; the creator argument is
 * ignored there.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class RunCreator implements Parcelable.Creator<Run> {

  @Override
  public Run createFromParcel(Parcel in) {
    return new Run(in, null);
  }

  @Override
  public Run[] newArray(int size) {
    return new Run[size];
  }
}
