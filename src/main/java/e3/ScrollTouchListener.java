/*
 * Lets the gallery's gesture detector see every touch on the view it is attached to, without
 * consuming the touch.
 */
package e3;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cz.obrirel.gallery.widget.GalleryView;

/**
 * Hands the gallery pager's touches to the gallery's gesture detector first; the pager still
 * handles them (swipes) afterwards.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public final GalleryView gallery;
    public final int kind;

    public ScrollTouchListener(GalleryView gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gallery.gestureDetector.onTouchEvent(event);
        // Returning true would consume the event and stop the view's own handling, such as the
        // pager's swipes.
        return false;
    }
}
