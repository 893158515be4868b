/*
 * Marks a title-and-subtitle entry through the TITLE_SUBTITLE type, which is Integer.MAX_VALUE
 * minus 2; the widget carries no fields, so writeToParcel leaves the Parcel untouched and the
 * Parcel constructor reads nothing.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public class TitleSubtitleWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.TITLE_SUBTITLE;
    }

    public TitleSubtitleWidget() {
    }

    public TitleSubtitleWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate this widget and allocate arrays of it when unparceling.
     */
    public static final Creator<TitleSubtitleWidget> CREATOR =
            new Creator<TitleSubtitleWidget>() {
                @Override
                public TitleSubtitleWidget createFromParcel(Parcel in) {
                    return new TitleSubtitleWidget(in);
                }

                @Override
                public TitleSubtitleWidget[] newArray(int size) {
                    return new TitleSubtitleWidget[size];
                }
            };
}
