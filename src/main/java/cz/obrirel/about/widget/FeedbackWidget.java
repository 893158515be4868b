/*
 * Stands for the feedback entry by returning the FEEDBACK type; it holds no fields, so
 * writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public class FeedbackWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.FEEDBACK;
    }

    public FeedbackWidget() {
    }

    public FeedbackWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the widget after unparceling; each call yields a fresh empty
     * instance.
     */
    public static final Creator<FeedbackWidget> CREATOR = new Creator<FeedbackWidget>() {
        @Override
        public FeedbackWidget createFromParcel(Parcel in) {
            return new FeedbackWidget(in);
        }

        @Override
        public FeedbackWidget[] newArray(int size) {
            return new FeedbackWidget[size];
        }
    };
}
