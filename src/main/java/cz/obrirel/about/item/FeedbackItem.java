/*
 * Wraps a FeedbackModel as one entry of the about list. The adapter asks it for a FeedbackWidget
 * to choose the row type, and for the model to bind into that row. Writing to a Parcel stores only
 * the model, so the Parcel constructor rebuilds an equivalent item from that one value.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.FeedbackWidget;

import creators.CreatorFactory;

public class FeedbackItem implements IItem<FeedbackWidget, FeedbackModel> {
    public static final Parcelable.Creator<FeedbackItem> CREATOR = new CreatorFactory(18);

    private final FeedbackModel model;

    public FeedbackItem(FeedbackModel feedbackModel) {
        this.model = feedbackModel;
    }

    public FeedbackItem(Parcel in) {
        this.model = in.readParcelable(TextModel.class.getClassLoader());
    }

    @Override
    public FeedbackModel getModel() {
        return model;
    }

    @Override
    public FeedbackWidget getWidget() {
        return new FeedbackWidget();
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
