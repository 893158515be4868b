/*
 * Base model for a server response in one of three states, built from JSON or restored from a
 * Parcel. initFromResponse reads the state field to choose Info, Kill or Run. Each subclass fills
 * the shared fields from its JSON, and the Parcel constructor reads those fields back in the same
 * order writeToParcel writes them.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractResponse implements Parcelable {

  private static final String STATE = "state";
  private static final String RUN_STATE = "run";
  private static final String KILL_STATE = "kill";
  private static final String INFO_STATE = "info";
  static final String KEY_ACTIONS = "actions";
  static final String KEY_MESSAGE = "message";
  static final String KEY_RULE_ID = "rule_id";
  static final String KEY_TITLE = "title";
  static final String KEY_TTL = "ttl";
  static final String KEY_SHOW_EVERY = "show_every";

  List<Action> mActions;
  String mMessage;
  int mRuleId;
  String mTitle;
  long mTtl;

  /**
   * Creates {@link Info}, {@link Run}, {@link Kill} object based on value in json.
   */
  public static AbstractResponse initFromResponse(JSONObject response) {
    // A missing state field matches no case and ends in the default branch.
    String state = response.optString(STATE);

    switch (state) {
      case INFO_STATE:
        return new Info(response);
      case KILL_STATE:
        return new Kill(response);
      case RUN_STATE:
        return new Run(response);
      default:
        // Unchecked, so callers that parse untrusted state values must catch it themselves.
        throw new RuntimeException("Uknown state in response: " + response.toString());
    }
  }

  /**
   * Starts with an empty list, so getActions is non-null even for Run, whose JSON constructor
   * never sets actions.
   */
  public AbstractResponse() {
    this.mActions = new ArrayList<>();
  }

  /**
   * Read order must match writeToParcel: actions, message, rule id, title, ttl; subclasses append
   * their own fields afterwards.
   */
  public AbstractResponse(Parcel in) {
    mActions = new ArrayList<>();
    in.readTypedList(mActions, Action.CREATOR);
    mMessage = in.readString();
    mRuleId = in.readInt();
    mTitle = in.readString();
    mTtl = in.readLong();
  }

  /**
   * Entries that are not JSON objects are skipped after printing the stack trace, and a null array
   * gives an empty list; for example, [{"label":"OK"}, "x"] yields one action.
   */
  public static List<Action> initActions(JSONArray actions) {
    List<Action> mActions = new ArrayList<>();
    if (actions != null) {
      for (int i = 0; i < actions.length(); i++) {
        try {
          mActions.add(new Action((JSONObject) actions.get(i)));
        } catch (JSONException | ClassCastException e) {
          e.printStackTrace();
        }
      }
    }

    return mActions;
  }

  public List<Action> getActions() {
    return mActions;
  }

  public String getMessage() {
    return mMessage;
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * Returns the time to live in milliseconds.
   */
  public long getTtlInMillis() {
    // Converts seconds to milliseconds: a ttl of 30 gives 30000.
    return mTtl * 1000;
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(mActions);
    dest.writeString(mMessage);
    dest.writeInt(mRuleId);
    dest.writeString(mTitle);
    dest.writeLong(mTtl);
  }
}
