/*
 * Shows a list of feedback routes. onCreate reads RouteSection objects from the intent, falling
 * back to one section that opens FeedbackActivity for this app, and each section adds its own view
 * to the sections container. Callers open the screen through IntentBuilder, which can first save
 * the current screen to a cache file and then put that path on every route's intent before the
 * sections are parcelled.
 */
package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import cz.obrirel.feedback.section.RouteSection;

/**
 * Lets the user choose where the feedback goes: each route section lists the screens it can open.
 */
public class FeedbackRouteActivity extends AppCompatActivity {
    /**
     * The extras are the parcelled section list, the app name that FeedbackActivity receives, and
     * the screenshot file path given to each route.
     */
    public static final String EXTRA_SECTIONS = "route_sections";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_SCREENSHOT = "screenshot_extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_route);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        ArrayList<RouteSection> sections = getIntent().getParcelableArrayListExtra(EXTRA_SECTIONS);
        // Without sections the screen still offers the feedback form, named by this package.
        if (sections == null) {
            sections = new ArrayList<>();
            sections.add(getDefaultFeedbackSection(this, getPackageName()));
        }
        ViewGroup parent = findViewById(R.id.sections);
        for (RouteSection section : sections) {
            section.createSectionView(this, parent);
        }
    }

    /** The route to the feedback form of the given app. */
    public static RouteSection getDefaultFeedbackSection(Context context, String appName) {
        Intent form = new Intent(context, FeedbackActivity.class).putExtra(EXTRA_APP_NAME, appName);
        return new RouteSection(R.string.feedback_route_label, context.getString(R.string.feedback_route_form), form);
    }

    /**
     * Builds the intent of the route screen for the given sections, optionally with a screenshot
     * of the current screen handed on to every route.
     */
    public static class IntentBuilder {
        private final Activity activity;
        /**
         * Empty by default, so build() without sections() sends an empty list, which shows no
         * routes and skips the default section.
         */
        private ArrayList<RouteSection> sections = new ArrayList<>();
        private boolean screenshot;

        public IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IntentBuilder sections(ArrayList<RouteSection> sections) {
            this.sections = sections;
            return this;
        }

        public IntentBuilder withCurrentScreenshot(boolean screenshot) {
            this.screenshot = screenshot;
            return this;
        }

        public Intent build() {
            // The screenshot is taken while building, so it shows the caller's screen as it is at
            // that moment.
            String path = screenshot ? takeScreenshot(activity) : null;
            if (path != null) {
                for (RouteSection section : sections) {
                    for (Intent action : section.getActions()) {
                        // The extra is written into the sections' own intents, which changes the
                        // list passed to sections().
                        action.putExtra(EXTRA_SCREENSHOT, path);
                    }
                }
            }
            return new Intent(activity, FeedbackRouteActivity.class).putParcelableArrayListExtra(EXTRA_SECTIONS, sections);
        }

        private static String takeScreenshot(Activity activity) {
            View root = activity.getWindow().getDecorView().getRootView();
            // Before the first layout the decor view has no size, and a bitmap cannot be created
            // with one, so no screenshot is attached.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // One fixed file in the app cache, overwritten by each new screenshot.
            File file = new File(activity.getCacheDir(), "feedback_screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                // Runs after compress in either case and frees the bitmap's pixels.
                bitmap.recycle();
            }
        }
    }
}
