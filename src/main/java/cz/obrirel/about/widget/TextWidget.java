/*
 * Marks a text entry with the TEXT type, the largest code at Integer.MAX_VALUE; it has no fields,
 * so its parcel methods do no work.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

public final class TextWidget implements IWidget {
    @Override
    public int getType() {
        return IWidgetType.TEXT;
    }

    public TextWidget() {
    }

    public TextWidget(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives Android a way to rebuild a TextWidget and size typed arrays during unparceling.
     */
    public static final Creator<TextWidget> CREATOR = new Creator<TextWidget>() {
        @Override
        public TextWidget createFromParcel(Parcel in) {
            return new TextWidget(in);
        }

        @Override
        public TextWidget[] newArray(int size) {
            return new TextWidget[size];
        }
    };

    private static final String TAG = "TextWidget";
}
