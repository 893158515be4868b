package cz.obrirel.about.recycler.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cz.obrirel.feedback.FeedbackRouteActivity;

import java.lang.ref.WeakReference;

/**
 * Span that opens the feedback screen through an activity supplied by the callback.
 */
public final class FeedbackClickSpan extends ClickableSpan {

    public final String appId;
    public final WeakReference<FeedbackVH.IFeedback> feedbackRef;

    /**
     * Constructs a {@code ClickableSpan} on feedback.
     *
     * @param appId    Application ID passed to the feedback screen.
     * @param feedback Callback to retrieve activity from.
     */
    public FeedbackClickSpan(String appId, FeedbackVH.IFeedback feedback) {
        this.appId = appId;
        // Weak so that a span kept in displayed text does not retain the callback owner.
        this.feedbackRef = new WeakReference<>(feedback);
    }

    @Override
    public final void onClick(View view) {
        FeedbackVH.IFeedback feedback = feedbackRef.get();
        // Nothing happens on click if the callback was collected or returns no activity.
        Activity activity = null != feedback ? feedback.getActivity() : null;
        if (null != activity) {
            // Launches the first action of the default feedback section, which is cast to an
            // Intent.
            activity.startActivity((Intent) FeedbackRouteActivity.getDefaultFeedbackSection(activity, appId)
                    .getActions().get(0));
        }
    }
}
