package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Fatal response containing a message and a list of possible actions.
 */
public class Kill extends AbstractResponse {

  /**
   * The creator sits in a separate class, and the extra constructor argument lets it reach the
   * private Parcel constructor.
   */
  public static final Creator<Kill> CREATOR = new KillCreator();

  private Kill(Parcel in) {
    super(in);
  }

  // Lets KillCreator reach the private constructor.
  public Kill(Parcel in, KillCreator creator) {
    this(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Missing keys give empty strings and zero values.
   */
  public Kill(JSONObject kill) {
    mActions = AbstractResponse.initActions(kill.optJSONArray(KEY_ACTIONS));

    mMessage = kill.optString(KEY_MESSAGE);
    mRuleId = kill.optInt(KEY_RULE_ID);
    mTitle = kill.optString(KEY_TITLE);
    mTtl = kill.optLong(KEY_TTL);
  }
}
