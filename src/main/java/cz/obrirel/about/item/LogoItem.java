/*
 * Wraps a LogoModel as an about-list entry; the adapter reads the row type from the LogoWidget and
 * binds the model into the row it creates.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.widget.LogoWidget;

import creators.CreatorFactory;

public class LogoItem implements IItem<LogoWidget, LogoModel> {
    public static final Parcelable.Creator<LogoItem> CREATOR = new CreatorFactory(20);

    private final LogoModel model;

    public LogoItem(LogoModel logoModel) {
        this.model = logoModel;
    }

    public LogoItem(Parcel in) {
        this.model = in.readParcelable(LogoModel.class.getClassLoader());
    }

    @Override
    public LogoModel getModel() {
        return model;
    }

    @Override
    public LogoWidget getWidget() {
        return new LogoWidget();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the model's class name with its contents, which lets readParcelable
     * in the Parcel constructor recreate it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.model, flags);
    }
}
