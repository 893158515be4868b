/*
 * Marks the logo entry through the LOGO type and carries no data, so both its Parcel writer and
 * Parcel constructor are empty.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public class LogoWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.LOGO;
    }

    public LogoWidget() {
    }

    public LogoWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates a LogoWidget from a Parcel; newArray returns a null-filled array of the asked
     * size.
     */
    public static final Creator<LogoWidget> CREATOR = new Creator<LogoWidget>() {
        @Override
        public LogoWidget createFromParcel(Parcel in) {
            return new LogoWidget(in);
        }

        @Override
        public LogoWidget[] newArray(int size) {
            return new LogoWidget[size];
        }
    };
}
