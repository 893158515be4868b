/*
 * Marks a link entry by reporting the LINK type; with no state, parceling writes and reads
 * nothing, so a round trip restores only the class.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public class LinkWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.LINK;
    }

    public LinkWidget() {
    }

    public LinkWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the widget from a Parcel and makes typed arrays of the given size.
     */
    public static final Creator<LinkWidget> CREATOR = new Creator<LinkWidget>() {
        @Override
        public LinkWidget createFromParcel(Parcel in) {
            return new LinkWidget(in);
        }

        @Override
        public LinkWidget[] newArray(int size) {
            return new LinkWidget[size];
        }
    };
}
