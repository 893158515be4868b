/*
 * Reports the outcome of a feedback send: each result is logged under the activity's local class
 * name, then a UiResultRunnable is run on the activity's UI thread with code 1 for failure or 0
 * for success.
 */
package cz.obrirel.feedback;

import report.FeedbackResultCallback;
import report.UiResultRunnable;

public final class FeedbackFormCallback
        implements FeedbackResultCallback
{

    public final FeedbackFormActivity activity;

    public FeedbackFormCallback(FeedbackFormActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSendFailed()
    {
        Slog.d(activity.getLocalClassName(), "feedbackSent failed");
        activity.runOnUiThread(new UiResultRunnable(activity, 1));
    }

    @Override
    public void onSendSuccess()
    {
        Slog.d(activity.getLocalClassName(), "feedbackSent success");
        activity.runOnUiThread(new UiResultRunnable(activity, 0));
    }
}
