/*
 * Routes the up-button click to the activity's onBackPressed, so any back handling the activity
 * has also applies to the up button.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's up button: leaves the activity as the back key does.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public NavigationClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
