/*
 * One listener serves two sections, and kind decides how section and target are cast: for kind 3 a
 * RouteSection and the Intent to start, for any other kind a ScreenshotSection and the clicked
 * view. Both paths do nothing when no Activity can be reached.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cz.obrirel.feedback.permission.PermissionManager;
import cz.obrirel.feedback.section.RouteSection;
import cz.obrirel.feedback.section.ScreenshotSection;

/**
 * Click listener of the feedback sections: kind 3 opens a route's screen, kind 4 adds an image to
 * the report (asking for the storage permission first; the activity retries once it is granted).
 */
public final class AgeInputLinkHandler implements View.OnClickListener {
    public final Object section;
    public final Object target;
    public final int kind;

    public AgeInputLinkHandler(Object section, Object target, int kind) {
        this.section = section;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            // The reference is read through get(), so the activity may already be gone, and the
            // click is then dropped.
            Activity activity = ((RouteSection) section).mActRef.get();
            if (activity != null) {
                activity.startActivity((Intent) target);
            }
        } else {
            ScreenshotSection screenshotSection = (ScreenshotSection) section;
            Activity activity = screenshotSection.getActivityFromView((View) target);
            if (activity == null) {
                return;
            }
            // With the permission the attachment is requested at once; without it only the request
            // is made and this click adds nothing.
            if (PermissionManager.hasStoragePermission(activity)) {
                screenshotSection.requestAttachment();
            } else {
                PermissionManager.requestStoragePermission(activity);
            }
        }
    }
}
