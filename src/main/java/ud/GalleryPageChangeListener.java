/*
 * Shows or hides a GalleryView's left and right image views whenever a page is selected, hiding
 * each one at its end of the pager. Scroll callbacks do nothing.
 */
package ud;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.widget.GalleryView;

public final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final GalleryView gallery;

    public GalleryPageChangeListener(GalleryView galleryView) {
        this.gallery = galleryView;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        GalleryView galleryView = this.gallery;
        // The pager's current item is read instead of the position argument; the left view hides
        // when it equals startPosition and is otherwise made visible only if not already so.
        if (galleryView.viewPager.getCurrentItem() == galleryView.startPosition) {
            galleryView.imageViewLeft.setVisibility(View.GONE);
        } else if (galleryView.imageViewLeft.getVisibility() != View.VISIBLE) {
            galleryView.imageViewLeft.setVisibility(View.VISIBLE);
        }
        // The last real page is getRealCount()-1; e.g. with 5 real items the right view hides on
        // item 4 and shows on items 0 to 3.
        if (galleryView.viewPager.getCurrentItem() == galleryView.pagerAdapter.getRealCount() - 1) {
            galleryView.imageViewRight.setVisibility(View.GONE);
        } else if (galleryView.imageViewRight.getVisibility() != View.VISIBLE) {
            galleryView.imageViewRight.setVisibility(View.VISIBLE);
        }
    }
}
