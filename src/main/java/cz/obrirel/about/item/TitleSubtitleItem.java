/*
 * Wraps a TitleSubtitleModel as a two-line about row. The adapter gets the row type from the
 * widget and passes the model to the view holder's bind. Parceling stores only the model, whose
 * own writeToParcel writes the ids before the texts.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.widget.TitleSubtitleWidget;

import creators.CreatorFactory;

public class TitleSubtitleItem implements IItem<TitleSubtitleWidget, TitleSubtitleModel> {
    public static final Parcelable.Creator<TitleSubtitleItem> CREATOR = new CreatorFactory(23);

    private final TitleSubtitleModel model;

    public TitleSubtitleItem(TitleSubtitleModel titleSubtitleModel) {
        this.model = titleSubtitleModel;
    }

    /**
     * Must read exactly what writeToParcel wrote: one nested Parcelable.
     */
    public TitleSubtitleItem(Parcel in) {
        this.model = in.readParcelable(TitleSubtitleModel.class.getClassLoader());
    }

    @Override
    public TitleSubtitleModel getModel() {
        return model;
    }

    @Override
    public TitleSubtitleWidget getWidget() {
        return new TitleSubtitleWidget();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.model, flags);
    }
}
