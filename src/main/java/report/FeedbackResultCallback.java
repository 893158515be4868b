/*
 * Callback interface with one method for each send outcome, success or failure.
 */
package report;

/**
 * Result of sending a feedback report.
 */
public interface FeedbackResultCallback {
    void onSendSuccess();

    void onSendFailed();
}
