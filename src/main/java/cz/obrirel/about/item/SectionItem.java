/*
 * Wraps a TextModel so the adapter shows it as a SectionWidget row. TextItem holds the same model
 * type but yields a different widget, so the row layout depends on the item class and not on the
 * model.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.SectionWidget;

import creators.CreatorFactory;

public class SectionItem implements IItem<SectionWidget, TextModel> {
    public static final Parcelable.Creator<SectionItem> CREATOR = new CreatorFactory(21);

    private final TextModel model;

    public SectionItem(TextModel textModel) {
        this.model = textModel;
    }

    /**
     * The parceled form is just the model, so this read must mirror the single writeParcelable
     * call below.
     */
    public SectionItem(Parcel in) {
        this.model = in.readParcelable(TextModel.class.getClassLoader());
    }

    @Override
    public TextModel getModel() {
        return model;
    }

    @Override
    public SectionWidget getWidget() {
        return new SectionWidget();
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
