package cz.obrirel.error.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.obrirel.error.IError;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;

/**
 * View displaying an error message with retry and report buttons
 */
public class ErrorView extends FrameLayout {

    /**
     * Static access to the private activity lookup so the click listener can reach it; returns
     * null when no Activity wraps the view's context.
     */
    public static Activity activityOf(ErrorView errorView) {
        return errorView.getActivity();
    }

    /**
     * Builder to ease building an {@link ErrorView}
     */
    public static class Builder {

        public CharSequence message;

        public Runnable retryAction;

        public boolean retryOnUiThread;

        public int maxRetriesUntilReport;

        public IError listener;

        public String appId;

        public boolean reportWithScreenshot;

        /**
         * Builds a view after giving it {@link Context}
         *
         * @param context The context to build view with
         * @return A view, initialized with provided params
         */
        public ErrorView build(Context context) {
            // Inflates a fresh view, then applies every builder field, including unset ones, which
            // overwrite the view's defaults with null, false or 0.
            return build(new ErrorView(context));
        }

        /**
         * Fields are applied unconditionally, so a null message clears the text and a 0 retry
         * limit keeps the report button from ever being shown by setActive.
         */
        public ErrorView build(ErrorView view) {
            view.setMessage(message);
            view.setRetryAction(retryAction, retryOnUiThread);
            view.setMaxRetriesUntilReport(maxRetriesUntilReport);
            view.setListener(listener);
            view.setAppId(appId);
            view.setReportWithScreenshot(reportWithScreenshot);
            return view;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder listener(IError listener) {
            this.listener = listener;
            return this;
        }

        public Builder maxRetriesUntilReport(int maxRetriesUntilReport) {
            this.maxRetriesUntilReport = maxRetriesUntilReport;
            return this;
        }

        public Builder message(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder reportWithScreenshot(boolean reportWithScreenshot) {
            this.reportWithScreenshot = reportWithScreenshot;
            return this;
        }

        public Builder retryAction(Runnable retryAction, boolean retryOnUiThread) {
            this.retryAction = retryAction;
            this.retryOnUiThread = retryOnUiThread;
            return this;
        }

    }

    public ViewGroup errorRoot;

    public TextView messageView;

    public Button reportButton;

    public Button retryButton;

    public Runnable retryAction;

    public boolean retryOnUiThread;

    public CharSequence message;

    /**
     * Integer.MIN_VALUE marks "no limit"; setActive only reveals the report button when this is
     * positive.
     */
    public int maxRetriesUntilReport = Integer.MIN_VALUE;

    public IError listener;

    public int retryCount = 0;

    public boolean reportWithScreenshot;

    public ErrorView(Context context) {
        super(context);
        initViews(context, null);
        bindClickListeners();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        bindClickListeners();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
        bindClickListeners();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context, attrs);
        bindClickListeners();
    }

    /**
     * Walks the chain of ContextWrapper base contexts until an Activity is found; a plain
     * application or non-wrapper context ends the loop and yields null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * Must run before bindClickListeners, which dereferences the buttons found here.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        //inflate layout containing all the relevant views
        //this way we will have access to all settable stuff
        inflate(context, R.layout.layout_error, this);

        //get private ids of views we want
        errorRoot = findViewById(R.id.error_root);
        // Child views are looked up under errorRoot, so the layout must nest them inside that
        // container.
        messageView = errorRoot.findViewById(R.id.message);
        reportButton = errorRoot.findViewById(R.id.report);
        retryButton = errorRoot.findViewById(R.id.retry);

        // Views built in code have no attributes, leaving the fields at their declared defaults.
        if (attrs == null) {
            return;
        }

        TypedArray extras = context.obtainStyledAttributes(attrs, R.styleable.ErrorView);
        // Default Integer.MIN_VALUE keeps the report button hidden when the attribute is absent.
        setMaxRetriesUntilReport(extras.getInt(R.styleable.BaseErrorView_retriesUntilReport, Integer.MIN_VALUE));
        setMessage(extras.getString(R.styleable.ErrorView_message));
        setAppId(extras.getString(R.styleable.BaseErrorView_appId));
        // The TypedArray must be recycled after reading; all reads happen before this point.
        extras.recycle();
    }

    public final void bindClickListeners() {
        // One listener serves both buttons and tells them apart by view id.
        ErrorClickListener errorClickListener = new ErrorClickListener(this);
        retryButton.setOnClickListener(errorClickListener);
        reportButton.setOnClickListener(errorClickListener);
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * @return Whether the view is currently active
     */
    public boolean isActive() {
        return errorRoot.getVisibility() == VISIBLE;
    }

    /**
     * Resets retry count back to 0
     */
    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Activates the error view
     *
     * @param active Determines whether to set view as active or not
     */
    public void setActive(boolean active) {
        Slog.d(getClass().getName(), "Setting error active,retries so far : " + retryCount);
        // Both conditions are needed: with a non-positive limit the count would always satisfy the
        // first test. Example: limit 3 shows the button from the third retry on. The button is
        // never hidden again here, even when deactivating.
        if (retryCount >= maxRetriesUntilReport && maxRetriesUntilReport > 0) {
            reportButton.setVisibility(VISIBLE);
        }
        // GONE rather than INVISIBLE so the error block takes no layout space when inactive.
        errorRoot.setVisibility(active ? VISIBLE : GONE);
    }

    public void setAppId(String appId) {
    }

    /**
     * Sets listener to signal when certain actions have been done
     * on this view
     *
     * @param listener Listener to call back to
     */
    public void setListener(IError listener) {
        this.listener = listener;
    }

    /**
     * Sets maximal amount of allowed retries until report button
     * for this view is activated
     *
     * @param retries Number of maxRetries
     */
    public void setMaxRetriesUntilReport(int retries) {
        this.maxRetriesUntilReport = retries;
    }

    /**
     * Sets message to display in case of error
     *
     * @param message Error message to display
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        messageView.setText(message);
    }

    /**
     * Sets whether to report with screenshot attached or not
     *
     * @param reportWithScreenshot The value to set, true will report with screenshot
     */
    public void setReportWithScreenshot(boolean reportWithScreenshot) {
        this.reportWithScreenshot = reportWithScreenshot;
    }

    /**
     * Sets retry action in case of retry button click
     *
     * @param retryAction   Runnable that will be run when retry button is clicked
     * @param runOnUiThread If the runnable should be run on UI thread or not
     */
    public void setRetryAction(Runnable retryAction, boolean runOnUiThread) {
        this.retryOnUiThread = runOnUiThread;
        this.retryAction = retryAction;
    }

}
