/*
 * A Runnable that carries the form activity and an outcome code, and updates that activity's
 * progress bar, send button and toasts, so it has to run on the UI thread.
 */
package report;

import android.widget.Toast;

import cz.obrirel.feedback.FeedbackFormActivity;
import cz.obrirel.feedback.R;

/**
 * Shows the result of sending on the UI thread: kind 0 sent (the form closes), kind 1 failed.
 */
public final class UiResultRunnable implements Runnable {
    public final FeedbackFormActivity activity;
    public final int kind;

    public UiResultRunnable(FeedbackFormActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(android.view.View.GONE);
        // Any kind other than 0 takes the failure branch, which shows the send button again so
        // another send can be started.
        if (kind == 0) {
            Toast.makeText(activity, R.string.lib_feedback_report_sent, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            activity.sendButton.setVisibility(android.view.View.VISIBLE);
            Toast.makeText(activity, R.string.lib_feedback_report_failed, Toast.LENGTH_LONG).show();
        }
    }
}
