package cz.obrirel.feedback;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.FeedbackSender;

import concurrent.CallableFutureHolder;

/**
 * Runnable run when the task to send
 * failed.
 */
public final class SendFailureRunnable
        implements Runnable
{

    public final CallableFutureHolder task;

    public SendFailureRunnable(CallableFutureHolder task)
    {
        super();
        this.task = task;
    }

    @Override
    public void run()
    {
        ((FeedbackActivity) ((FeedbackSender) task.owner).b).progressBar.setVisibility(View.GONE);
        ((FeedbackActivity) ((FeedbackSender) task.owner).b).sendButton.setVisibility(View.VISIBLE);
        // On failure, progress is hidden, the send button is shown again for a retry and a long
        // toast is shown. The activity stays open, unlike on success.
        Toast.makeText((FeedbackActivity) ((FeedbackSender) task.owner).b, R.string.lib_feedback_report_failed, Toast.LENGTH_LONG).show();
    }
}
