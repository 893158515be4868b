/*
 * Holds the description and appId bound into the feedback row, and carries both across a Parcel as
 * two strings.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import creators.CreatorFactory;

public class FeedbackModel implements IModel {
    public static final Parcelable.Creator<FeedbackModel> CREATOR = new CreatorFactory(24);

    public final String description;
    public final String appId;

    public FeedbackModel(String description, String appId) {
        this.description = description;
        this.appId = appId;
    }

    /**
     * Reads in the same order writeToParcel writes, description then appId; changing the order on
     * only one side would swap the two values.
     */
    public FeedbackModel(Parcel in) {
        this.description = in.readString();
        this.appId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.appId);
    }
}
