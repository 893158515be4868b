/*
 * Wraps a TextModel for a plain text row. Like the other items, it creates a fresh TextWidget on
 * each getWidget call, and the adapter makes that call for every view-type lookup.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.TextWidget;

import creators.CreatorFactory;

public final class TextItem implements IItem<TextWidget, TextModel> {
    public static final Parcelable.Creator<TextItem> CREATOR = new CreatorFactory(22);

    private final TextModel model;

    public TextItem(TextModel textModel) {
        this.model = textModel;
    }

    /**
     * Rebuilds the item from the model that writeToParcel stored, resolving it through TextModel's
     * class loader.
     */
    public TextItem(Parcel in) {
        this.model = in.readParcelable(TextModel.class.getClassLoader());
    }

    @Override
    public TextModel getModel() {
        return model;
    }

    @Override
    public TextWidget getWidget() {
        return new TextWidget();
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
