/*
 * Reads the shared fields plus a show-every interval from JSON and keeps the JSON text, so toJSON
 * returns what was received. In Parcel form both extras follow the base fields.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

import creators.CreatorFactory;

/**
 * Non fatal information response.
 */
public class Info extends AbstractResponse {

  public static final Creator<Info> CREATOR = new CreatorFactory(15);

  private long mShowEvery;
  private String mJsonString;

  /**
   * Missing numeric keys become 0 through optInt and optLong, so an absent show_every means an
   * interval of 0.
   */
  public Info(JSONObject info) {
    mActions = initActions(info.optJSONArray(KEY_ACTIONS));

    mMessage = info.optString(KEY_MESSAGE);
    mRuleId = info.optInt(KEY_RULE_ID);
    mTitle = info.optString(KEY_TITLE);
    mTtl = info.optLong(KEY_TTL);
    mShowEvery = info.optLong(KEY_SHOW_EVERY);
    mJsonString = info.toString();
  }

  /**
   * The base fields come first in the parcel, so super must read before the two extras.
   */
  public Info(Parcel in) {
    super(in);
    mShowEvery = in.readLong();
    mJsonString = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeLong(mShowEvery);
    dest.writeString(mJsonString);
  }

  /**
   * Returns the show-every interval in milliseconds.
   */
  public long getShowEveryInMillis() {
    // Seconds to milliseconds: 3600 gives 3600000.
    return mShowEvery * 1000;
  }

  /**
   * Returns whole response of {@link Info} in json string.
   */
  public String toJSON() {
    return mJsonString;
  }
}
