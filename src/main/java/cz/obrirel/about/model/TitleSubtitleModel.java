/*
 * Holds a title and subtitle either as CharSequences or as int ids, with null and -1 marking
 * whichever form was not given.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import creators.CreatorFactory;

public class TitleSubtitleModel implements IModel {
    public static final Parcelable.Creator<TitleSubtitleModel> CREATOR = new CreatorFactory(28);

    public CharSequence title = null;
    public CharSequence subtitle = null;
    public int titleId = -1;
    public int subtitleId = -1;


    public TitleSubtitleModel(CharSequence title, CharSequence subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TitleSubtitleModel(int titleId, int subtitleId) {
        this.titleId = titleId;
        this.subtitleId = subtitleId;
    }

    /**
     * Reads in write order, both ids first and then both texts; for example, new
     * TitleSubtitleModel(3, 4) writes 3 and 4 ahead of the title and subtitle, and reads back
     * titleId 3 and subtitleId 4.
     */
    public TitleSubtitleModel(Parcel in) {
        this.titleId = in.readInt();
        this.subtitleId = in.readInt();
        this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleId);
        dest.writeInt(this.subtitleId);
        // TextUtils writes the value as a CharSequence, keeping its parcelable spans when it is
        // Spanned, and CHAR_SEQUENCE_CREATOR reads it back in that form.
        TextUtils.writeToParcel(this.title, dest, flags);
        TextUtils.writeToParcel(this.subtitle, dest, flags);
    }
}
