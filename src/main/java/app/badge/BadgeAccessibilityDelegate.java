/*
 * Makes a view's accessibility node announce its badge's content description, either on its own or
 * layered over an existing platform delegate.
 */
package app.badge;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.badge.BadgeDrawable;

public final class BadgeAccessibilityDelegate extends AccessibilityDelegateCompat {
    // 0 when wrapping an existing delegate, 1 otherwise.
    public final int kind;
    public final BadgeDrawable badge;

    public BadgeAccessibilityDelegate(BadgeDrawable badgeDrawable) {
        this.kind = 1;
        this.badge = badgeDrawable;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Both branches let the base class fill in the node first and then overwrite its content
        // description with the badge's current one, so the text is read fresh each time the node
        // is built.
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setContentDescription(this.badge.getContentDescription());
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setContentDescription(this.badge.getContentDescription());
                return;
        }
    }

    public BadgeAccessibilityDelegate(View.AccessibilityDelegate accessibilityDelegate, BadgeDrawable badgeDrawable) {
        super(accessibilityDelegate);
        this.kind = 0;
        this.badge = badgeDrawable;
    }
}
