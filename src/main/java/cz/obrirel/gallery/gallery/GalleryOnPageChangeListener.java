/*
 * Keeps a ViewPager's toolbar title in "current of total" form and forwards pages that have come
 * to rest to a callback held through a weak reference. In infinity mode the adapter adds a copy
 * page at each end, so onPageSelected maps the pager position back to a real index for the title.
 * When the pager lands on one of those copies, onPageSelected also records pendingPosition, and
 * onPageScrollStateChanged jumps there without animation once scrolling goes idle. setCb supplies
 * the callback and the flag it receives; until then no page changes are forwarded.
 */
package cz.obrirel.gallery.gallery;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.IParcelableGalleryCallback;
import cz.obrirel.gallery.R;

import java.lang.ref.WeakReference;

public class GalleryOnPageChangeListener implements ViewPager.OnPageChangeListener {
    public final Context context;
    public final ViewPager viewPager;
    public Toolbar toolbar;
    public WeakReference<IParcelableGalleryCallback> galleryRef = new WeakReference<>(null);

    public boolean infinity;
    /**
     * -1 means no jump is pending; any value of 0 or more is the adapter position to snap to at
     * the next idle state.
     */
    public int pendingPosition = -1;
    public boolean notifyFlag;

    public GalleryOnPageChangeListener(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public GalleryOnPageChangeListener(Context context, ViewPager viewPager, Toolbar toolbar) {
        this.context = context;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
    }

    public final void updateTitle(int position) {
        // In infinity mode the two copy pages are left out of the total, so 5 real items (adapter
        // count 7) show "n of 5". Nothing happens without a toolbar or an adapter.
        if (toolbar != null && viewPager.getAdapter() != null)
            toolbar.setTitle(infinity ? context.getString(R.string.gallery_z, position + 1, (viewPager.getAdapter().getCount() - 2)) : context.getString(R.string.gallery_z, position + 1, viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pendingPosition >= 0 && infinity) {
                // The jump waits for idle because switching pages mid-swipe would cut the swipe
                // animation. It is not animated, so the user doesn't see the pager move from the
                // copy to the real page.
                viewPager.setCurrentItem(pendingPosition, false);
                pendingPosition = -1;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (galleryRef != null) {
            IParcelableGalleryCallback gallery = galleryRef.get();
            // Both offsets are zero only when the page sits exactly in place, so partial scroll
            // frames are not forwarded. The position passed on is the raw adapter position, not
            // the index mapped in onPageSelected.
            if (gallery != null && positionOffset == 0f && positionOffsetPixels == 0) {
                gallery.galleryElementChange(position, notifyFlag);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        GalleryPagerAdapter galleryPagerAdapter = (GalleryPagerAdapter) viewPager.getAdapter();
        if (galleryPagerAdapter != null) {
            // In infinite mode the first and last pages are copies; remember the real page to jump to once idle
            if (infinity) {
                // With 3 real items the adapter positions are 0 to 4. Landing on 0 shows real item
                // 2 in the title and schedules a jump to adapter position 3, which holds that same
                // item. Landing on 4 shows item 0 and schedules a jump to 1.
                if (position == 0) {
                    position = galleryPagerAdapter.getRealCount() - 1;
                    pendingPosition = galleryPagerAdapter.getRealCount();
                } else if (position == galleryPagerAdapter.getRealCount() + 1) {
                    position = 0;
                    pendingPosition = 1;
                } else {
                    position = position - 1;
                }
            }
            updateTitle(position);
        }
    }

    public void setCb(IParcelableGalleryCallback cb, boolean notifyFlag) {
        // The weak reference lets the callback be collected even while this listener is still
        // attached.
        galleryRef = new WeakReference<>(cb);
        this.notifyFlag = notifyFlag;
    }

    public void setInfinity(boolean infinity) {
        this.infinity = infinity;
        // The title is rebuilt from the pager's current item as it stands, so the total reflects
        // the new mode at once.
        updateTitle(viewPager.getCurrentItem());
    }
}
