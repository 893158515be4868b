/*
 * Describes one dialog button: a label, a type and a link. Each is read from a JSON object or a
 * Parcel and written back in the same order. The type constants name the kinds of action, and the
 * parcel creator comes from CreatorFactory.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import creators.CreatorFactory;

/**
 * Available action to interact with state. Is included into {@link Info} and {@link Kill}
 * response.
 */
public class Action implements Parcelable {

  public static final String TYPE_CANCEL = "cancel";
  public static final String TYPE_DIE = "die";
  public static final String TYPE_LINK = "link";

  private static final String KEY_LABEL = "label";
  private static final String KEY_LINK = "link";
  private static final String KEY_TYPE = "type";

  public static final Creator<Action> CREATOR = new CreatorFactory(14);

  private String mLabel;
  private String mType;
  private String mLink;

  /**
   * Order must match writeToParcel: label, type, link.
   */
  public Action(Parcel in) {
    mLabel = in.readString();
    mType = in.readString();
    mLink = in.readString();
  }

  /**
   * A null object leaves all three fields null; missing keys become empty strings through
   * optString instead of null.
   */
  public Action(JSONObject action) {
    if (action != null) {
      mLabel = action.optString(KEY_LABEL);
      mType = action.optString(KEY_TYPE);
      mLink = action.optString(KEY_LINK);
    }
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mLabel);
    dest.writeString(mType);
    dest.writeString(mLink);
  }


  public String getLabel() {
    return mLabel;
  }

  public String getLink() {
    return mLink;
  }

  public String getType() {
    return mType;
  }
}
