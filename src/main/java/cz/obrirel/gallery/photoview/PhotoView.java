/*
 * Adds pinch zoom, double-tap zoom and tap reporting to an image view by feeding every touch event
 * to a scale detector and a gesture detector. The zoom is applied through the view's own scaleX
 * and scaleY, not through an image matrix. Every change goes through setScale, which keeps scale
 * between 1 and 3, or at 1 while zoom is off.
 */
package cz.obrirel.gallery.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms with two fingers (1x to 3x, when zoomable) and reports single taps with the
 * tap's position as a fraction of the view's size.
 */
public class PhotoView extends AppCompatImageView {
    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private OnPhotoTapListener photoTapListener;
    private boolean zoomable = true;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale multiplies: at 2 a factor of 1.2 gives 2.4, and at 2.8 the same factor
                // asks for 3.36, which setScale cuts to 3.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The size check keeps the division below from running on a view that has not been
                // laid out yet.
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    // The position is a fraction of the view's size: a tap at (270, 480) in a 540
                    // × 960 view reports (0.5, 0.5).
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom: any zoom above 1, such as 2.4, goes back to 1,
                // and 1 goes to 2.
                setScale(scale > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(1f);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A null scale type is ignored, so the current one stays.
        if (scaleType != null) {
            super.setScaleType(scaleType);
        }
    }

    private void setScale(float newScale) {
        // With zoom on, 0.5 becomes 1 and 3.6 becomes 3; with zoom off, the scale is always 1.
        scale = zoomable ? Math.max(1f, Math.min(MAX_SCALE, newScale)) : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // While zoomed in, the parent is told not to intercept the touch stream, so a scrolling or
        // paging parent doesn't take the gesture.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true claims every event, so the detectors receive the whole gesture from down
        // to up.
        return true;
    }
}
