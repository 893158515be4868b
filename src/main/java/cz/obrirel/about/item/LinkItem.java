/*
 * Wraps a LinkModel as an about-list entry; its widget, a new LinkWidget on each call, tells the
 * adapter which row type to create.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.widget.LinkWidget;

import creators.CreatorFactory;

public class LinkItem implements IItem<LinkWidget, LinkModel> {
    public static final Parcelable.Creator<LinkItem> CREATOR = new CreatorFactory(19);

    public final LinkModel model;

    public LinkItem(LinkModel linkModel) {
        this.model = linkModel;
    }

    /**
     * Reads back the single model that writeToParcel stored; the model is the item's only state,
     * so nothing else needs restoring.
     */
    public LinkItem(Parcel in) {
        this.model = in.readParcelable(LinkModel.class.getClassLoader());
    }

    @Override
    public LinkModel getModel() {
        return model;
    }

    @Override
    public LinkWidget getWidget() {
        return new LinkWidget();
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
