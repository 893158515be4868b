/*
 * Handles the send button: an empty message only shows a short toast, while a non-empty one swaps
 * the button for the progress bar, then stores a new FeedbackSender on the activity as sendTask
 * and executes it.
 */
package cz.obrirel.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.FeedbackSender;

public final class SendClickListener
        implements View.OnClickListener
{

    public final FeedbackActivity feedbackActivity;

    public SendClickListener(FeedbackActivity feedbackActivity)
    {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View view)
    {
        String msg = feedbackActivity.messageSection.getMessage();
        // TextUtils.isEmpty treats null and "" alike, so both take the toast path.
        if (!TextUtils.isEmpty(msg)) {
            feedbackActivity.progressBar.setVisibility(View.VISIBLE);
            feedbackActivity.sendButton.setVisibility(View.GONE);

            feedbackActivity.sendTask = new FeedbackSender(feedbackActivity, 3);
            feedbackActivity.sendTask.execute();
        } else {
            Toast.makeText(feedbackActivity, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
        }
    }
}
