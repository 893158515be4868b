/*
 * Completes a successful feedback send on the UI side: it hides the progress bar, shows a long
 * confirmation toast and then closes the activity, which it reaches by casting the task's owner to
 * FeedbackSender.
 */
package cz.obrirel.feedback;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.FeedbackSender;

import concurrent.CallableFutureHolder;

/**
 * Runnable run when the task to send a feedback
 * finished successfully.
 */
public final class SendSuccessRunnable
        implements Runnable
{

    public final CallableFutureHolder task;

    public SendSuccessRunnable(CallableFutureHolder task)
    {
        super();
        this.task = task;
    }

    @Override
    public void run()

    {
        ((FeedbackActivity) ((FeedbackSender) task.owner).b).progressBar.setVisibility(View.GONE);
        Toast.makeText((FeedbackActivity) ((FeedbackSender) task.owner).b, R.string.lib_feedback_report_sent, Toast.LENGTH_LONG).show();
        ((FeedbackActivity) ((FeedbackSender) task.owner).b).finish();
    }
}
