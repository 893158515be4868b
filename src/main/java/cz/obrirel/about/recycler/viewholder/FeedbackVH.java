package cz.obrirel.about.recycler.viewholder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.about.model.FeedbackModel;

import java.lang.ref.WeakReference;

public class FeedbackVH extends AboutVH<FeedbackModel> {

    /**
     * Held weakly so a recycled holder never keeps the owning screen alive; may be cleared by the
     * time bind runs.
     */
    public final WeakReference<IFeedback> feedbackRef;

    public FeedbackVH(View itemView, IFeedback feedback) {
        super(itemView);

        this.feedbackRef = new WeakReference<>(feedback);
    }

    @Override
    public void bind(@NonNull FeedbackModel model) {
        // May be null here; the span itself re-checks the callback before using it on click.
        IFeedback feedback = feedbackRef.get();

        SpannableString spannable = new SpannableString(model.description);
        ClickableSpan span = new FeedbackClickSpan(model.appId, feedback);
        // The whole description becomes clickable, so an empty description yields a span of zero
        // length that cannot be tapped.
        spannable.setSpan(span, 0, model.description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = (TextView) itemView;
        textView.setText(spannable);
        // Without a movement method the TextView ignores taps on the span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A callback that the owner of VH should implement in order to return an activity that should
     * be used to start new screen.
     */
    public interface IFeedback {
        /**
         * Get an activity that should be used to start new screen.
         * @return An activity used to start new screen. Can be null.
         */
        @Nullable
        Activity getActivity();
    }
}
