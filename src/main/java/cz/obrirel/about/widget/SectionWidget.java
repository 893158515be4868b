/*
 * Marks a section entry with the SECTION type; it keeps no state, so parceling it stores nothing
 * and unparceling just builds a new empty object.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public class SectionWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.SECTION;
    }

    public SectionWidget() {
    }

    public SectionWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can recreate SectionWidget instances and arrays.
     */
    public static final Creator<SectionWidget> CREATOR = new Creator<SectionWidget>() {
        @Override
        public SectionWidget createFromParcel(Parcel in) {
            return new SectionWidget(in);
        }

        @Override
        public SectionWidget[] newArray(int size) {
            return new SectionWidget[size];
        }
    };
}
