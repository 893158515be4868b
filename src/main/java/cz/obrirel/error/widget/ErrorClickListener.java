/*
 * Dispatches clicks from an ErrorView's report and retry buttons, telling them apart by view id. A
 * report click opens the feedback screen from the view's Activity and then calls the view's
 * listener. A retry click counts the attempt, runs the retry action on the chosen thread and then
 * calls the listener.
 */
package cz.obrirel.error.widget;

import android.app.Activity;
import android.view.View;

import cz.obrirel.error.IError;
import cz.obrirel.feedback.FeedbackRouteActivity;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.section.RouteSection;

import java.util.ArrayList;

public final class ErrorClickListener implements View.OnClickListener {

    public final ErrorView errorView;

    public ErrorClickListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == errorView.reportButton.getId()) {
            // report button
            Slog.d(ErrorClickListener.class.getName(), "Report clicked");

            // Without an Activity in the context chain no feedback screen opens, but the listener
            // below is still called.
            Activity currentActivity = ErrorView.activityOf(errorView);
            if (currentActivity != null) {
                ArrayList<RouteSection> sections = new ArrayList<>();
                sections.add(FeedbackRouteActivity.getDefaultFeedbackSection(currentActivity, "stream"));

                FeedbackRouteActivity.IntentBuilder intentBuilder = new FeedbackRouteActivity.IntentBuilder(currentActivity);
                // The screenshot flag is read from the view at click time, so a later setter call
                // takes effect.
                intentBuilder.sections(sections).withCurrentScreenshot(errorView.reportWithScreenshot);

                currentActivity.startActivity(intentBuilder.build());
            }

            IError listener = errorView.listener;
            if (listener != null) {
                listener.onReport();
            }
        } else if (v.getId() == errorView.retryButton.getId()) {
            // The count goes up before the action runs; ErrorView.setActive compares it with
            // maxRetriesUntilReport to show the report button.
            errorView.retryCount++;
            Slog.d(ErrorClickListener.class.getName(), "Retry clicked");

            // Clicks arrive on the UI thread, so runOnUiThread runs the action at once here.
            if (errorView.retryAction != null && errorView.retryOnUiThread && ErrorView.activityOf(errorView) != null) {
                ErrorView.activityOf(errorView).runOnUiThread(errorView.retryAction);
            } else if (errorView.retryAction != null) {
                // An action meant for the UI thread but without an Activity runs here, on the
                // clicking (UI) thread; any other runs on a new thread.
                if (errorView.retryOnUiThread) {
                    errorView.retryAction.run();
                } else {
                    new Thread(errorView.retryAction).start();
                }
            }

            // onRetry fires after the action has run or been started; with a new thread it may
            // fire before the action finishes.
            IError listener = errorView.listener;
            if (listener != null) {
                listener.onRetry();
            }
        }
    }
}
