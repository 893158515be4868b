package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Successful response containing only the time to live.
 */
public class Run extends AbstractResponse {

  public static final Creator<Run> CREATOR = new RunCreator();

  private Run(Parcel in) {
    super(in);
  }

  // Lets RunCreator reach the private constructor.
  public Run(Parcel in, RunCreator creator) {
    this(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only the ttl is read; message, title and rule id stay unset, and the actions list is empty.
   */
  public Run(JSONObject run) {
    mTtl = run.optLong(AbstractResponse.KEY_TTL);
  }
}
