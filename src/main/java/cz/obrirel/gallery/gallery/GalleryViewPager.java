/*
 * A ViewPager that reports each page it settles on to an IGalleryViewPager callback. It can ignore
 * user touches entirely or whenever the device is offline in online-only mode. It routes
 * performClick to a gallery click listener along with the current item. onTouchEvent and
 * onInterceptTouchEvent apply the same gates, but only onTouchEvent shows the no-internet dialog.
 * An IllegalArgumentException raised by ViewPager's own touch handling is caught, and the event is
 * reported as not handled.
 */
package cz.obrirel.gallery.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.util.GalleryUtils;
import cz.obrirel.gallery.widget.GalleryView;

public class GalleryViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

    /**
     * Starting at MIN_VALUE ensures the first settled page, even index 0, differs from the last
     * one and gets reported.
     */
    public int lastIndex = Integer.MIN_VALUE;
    @Nullable
    public IGalleryViewPager callback;
    public boolean onlineOnly = false;
    public boolean userInputEnabled = true;
    public GalleryView.OnGalleryViewClickListener clickListener;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls this protected hook itself while scrolling and throws if an override
        // skips the superclass call.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (callback != null) {
            // A page is reported only when it is fully at rest and differs from the previous
            // report, so settling on page 2 twice in a row reports it once.
            if (lastIndex != position && positionOffset == 0f && positionOffsetPixels == 0) {
                callback.currentIndex(position);
                lastIndex = position;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This is deliberately empty
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This is deliberately empty
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        try {
            if (getContext() != null) {
                // Returning false leaves the gesture unhandled, so swipes do nothing.
                if (!userInputEnabled) {
                    return false;
                } else if (onlineOnly && !GalleryUtils.isInternetConnected(getContext())) {
                    // The dialog is raised from here rather than from the intercept path, so it
                    // appears when the pager itself receives the touch.
                    GalleryUtils.showNoInternetDialog(getContext());
                    return false;
                }
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            // The event is then treated as unhandled by falling through to the final return.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (getContext() != null) {
                // The gates are the same as in onTouchEvent, with no dialog. Declining to
                // intercept leaves the events to the child views.
                if (!userInputEnabled) {
                    return false;
                } else if (onlineOnly && !GalleryUtils.isInternetConnected(getContext())) {
                    return false;
                }
                return super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // A gallery listener takes precedence over the normal click handling and receives the
        // pager's current position.
        if (this.clickListener != null) {
            this.clickListener.onGalleryViewClick(getCurrentItem());
            return true;
        }
        return super.performClick();
    }

    public void setCallback(@Nullable IGalleryViewPager callback) {
        this.callback = callback;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setUserInputEnabled(boolean userInputEnabled) {
        this.userInputEnabled = userInputEnabled;
    }

    public void setOnClickListener(GalleryView.OnGalleryViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IGalleryViewPager {
        void currentIndex(int index);
    }
}
