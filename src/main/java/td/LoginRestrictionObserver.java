/*
 * A gesture listener that holds one GalleryView; a confirmed single tap becomes a performClick on
 * that view's pager, and the click's result reports whether the event was handled.
 */
package td;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cz.obrirel.gallery.widget.GalleryView;

/**
 * Gestures of the gallery widget: a single tap on the pager is a click on it.
 */
public final class LoginRestrictionObserver extends GestureDetector.SimpleOnGestureListener {
    public final GalleryView gallery;

    public LoginRestrictionObserver(GalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return gallery.viewPager.performClick();
    }
}
