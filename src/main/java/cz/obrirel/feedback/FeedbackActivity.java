/*
 * Screen where the user composes a feedback report from an email, a message and attachments.
 * onCreate applies a theme taken from intent extras, builds four section objects into one
 * container, wires the send and navigation clicks, restores attachments and the sent flag from
 * saved state or adds a screenshot path passed in the intent, and starts device info collection on
 * another thread. Picker results and permission grants also feed attachments into
 * screenshotSection. reportSent decides in onResume whether report info is shown, and onDestroy
 * cancels a pending send task and the info refresh.
 */
package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.FeedbackSender;
import androidx.core.content.ContextCompat;

import listeners.NavigationClickListener;
import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.permission.PermissionManager;
import cz.obrirel.feedback.section.EmailSection;
import cz.obrirel.feedback.section.MessageSection;
import cz.obrirel.feedback.section.ScreenshotSection;
import cz.obrirel.feedback.section.SentInfoSection;

import java.util.ArrayList;

public class FeedbackActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    /**
     * Button that sends the report.
     */
    public Button sendButton;

    /**
     * ProgressBar indicating the message is being sent.
     */
    public ProgressBar progressBar;

    /**
     * Track if report has been sent
     */
    public boolean reportSent = false;

    /**
     * Task for sending the report.
     */
    public FeedbackSender sendTask;

    /**
     * User's email section.
     */
    public EmailSection emailSection;

    /**
     * User's message section.
     */
    public MessageSection messageSection;

    /**
     * Screenshot section that handles user's attachments.
     */
    public ScreenshotSection screenshotSection;

    /**
     * Layout for information about the report being sent.
     */
    public SentInfoSection sentInfoSection;

    /**
     * Hides the soft keyboard when the parent view is touched.
     *
     * @param view
     *         the root of the views to set up
     */
    public void setupHideKeyboardListeners(View view) {
        // filter out EditTexts
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so normal handling still runs after the
            // keyboard closes; EditTexts get no listener so tapping a field keeps the keyboard
            // open.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch( View v, MotionEvent event) {
                    closeKeyboard();
                    return false;
                }
            });
        }

        // recursively set all ViewGroup children to close keyboard on touch
        if (view instanceof ViewGroup) {
            // Recursion covers the whole subtree, so every non-EditText view below the root closes
            // the keyboard on touch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup groupView = (ViewGroup) view;
                View innerView = groupView.getChildAt(i);
                setupHideKeyboardListeners(innerView);
            }
        }
    }

    /**
     * Closes the soft keyboard.
     */
    public void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the message input's window token, so messageSection must exist before any touch
        // reaches this; onCreate creates it before installing the listeners.
        inputManager.hideSoftInputFromWindow(messageSection.getInputView().getWindowToken(), 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for AttachmentPicker's request code is handled, and only the
        // first element of the resolved array is added.
        if (requestCode == AttachmentPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // resolve the picked attachment and add it to the message
           Attachment attachment = AttachmentPicker.resolveAttachment(this, data)[0];

            screenshotSection.addAttachment(attachment);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //apply theme
        Intent intent = getIntent();
        // The theme defaults to FeedbackTheme; a toolbar text color of 0 means none was given, and
        // the toolbar color flag defaults to false.
        int theme = intent.getIntExtra("theme", R.style.FeedbackTheme);
        int themeButtonsTextColor = intent.getIntExtra("toolbar_theme_color", 0);
        boolean useToolbarColor = intent.getBooleanExtra("toolbar_color", false);

        // setTheme runs before setContentView so the inflated layout uses it; colorAccent is then
        // resolved from this theme to tint the send button text and the progress bar.
        this.setTheme(theme);
        TypedValue typedValue = new TypedValue();
        Resources.Theme appTheme = getTheme();
        appTheme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        @ColorInt int themeColor = typedValue.data;

        Slog.d(getLocalClassName(), "onCreate");
        setContentView(R.layout.activity_feedback);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.feedback_toolbar_title));
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
        // The up arrow gets a fixed gray tint; the toolbar color option below can re-tint the
        // navigation icon with the caller's color.
        upArrow.setColorFilter(Color.parseColor("#FF696969"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ViewGroup parent = findViewById(R.id.sections);
        // The sections are built in order email, message, screenshot, sent info, each given this
        // activity and the sections container; closeKeyboard and onDestroy rely on messageSection
        // and sentInfoSection being set here.
        emailSection = new EmailSection();
        emailSection.createSectionView(this, parent);

        messageSection = new MessageSection();
        messageSection.createSectionView(this, parent);

        screenshotSection = new ScreenshotSection();
        screenshotSection.createSectionView(this, parent);

        sentInfoSection = new SentInfoSection();
        sentInfoSection.createSectionView(this, parent);

        sendButton = (Button) findViewById(R.id.send);
        sendButton.setTextColor(themeColor);

        progressBar = findViewById(R.id.sendProgress);
        progressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        // click listeners
        sendButton.setOnClickListener(new SendClickListener(this));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 9));


        // restore attached screenshots and the sent state
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState stored under the same keys; the intent
            // screenshot is added only on a fresh start, so recreating the activity does not add
            // it twice.
            ArrayList parsecableAttachments = savedInstanceState.getParcelableArrayList("attachments");
            screenshotSection.setAttachments(parsecableAttachments);
            // boolean 'reportSent'
            reportSent = savedInstanceState.getBoolean("reportSent");
        } else {
            // take screenshot
            if (getIntent().hasExtra("screenshot_extra")
                    && getIntent().getStringExtra("screenshot_extra") != null) {
                screenshotSection.addAttachment(new FileAttachment(getIntent().getStringExtra("screenshot_extra")));
            }
        }

        // anew recreate attachments
        screenshotSection.recreateAttachments();

        // Starts from the first child of the content frame, which is the inflated activity layout,
        // so the whole screen except its text fields hides the keyboard on touch.
        setupHideKeyboardListeners(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Add info from device
        DeviceInfoCollector.getDeviceInfo(this, new ReportInfoCallback(this));

        // Needs both the flag and a nonzero color. It paints the toolbar with the accent color and
        // uses the given color for title, navigation icon and send button, replacing the accent
        // text color set earlier.
        if(useToolbarColor && themeButtonsTextColor!=0){
            toolbar.setBackgroundColor(themeColor);
            toolbar.setTitleTextColor(themeButtonsTextColor);
            Drawable navIcon = toolbar.getNavigationIcon();
            if(navIcon!=null)
                navIcon.setColorFilter(themeButtonsTextColor, PorterDuff.Mode.SRC_ATOP);
            sendButton.setTextColor(themeButtonsTextColor);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // sendTask is null when no send has started; sentInfoSection is set in onCreate, so its
        // refresh is cancelled without a check.
        if (sendTask != null) {
            sendTask.cancel(true);
        }
        sentInfoSection.cancelRefresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a result that grants the storage permission retries the attachment request that
        // needed it.
        if (PermissionManager.obtainedStoragePermission(requestCode, grantResults)) {
            // Get attachment if permission is granted (proceed what we wanted to proceed)
            screenshotSection.requestAttachment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Slog.d(getLocalClassName(), "onResume");

        // show report info until the report is sent
        if (!reportSent) {
            // Runs on every resume, including after a restore, and is skipped once reportSent is
            // true.
            sentInfoSection.showReportInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the two values that onCreate reads back under the keys "attachments" and
        // "reportSent".
        super.onSaveInstanceState(outState);
        // store user's input before the activity is destroyed.
        outState.putParcelableArrayList("attachments", screenshotSection.getAttachments());
        // boolean 'reportSent'
        outState.putBoolean("reportSent", reportSent);
    }


}
