package ud;

import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.widget.GalleryView;

public final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final GalleryView gallery;

    public GalleryPageChangeListener(GalleryView galleryView) {
        this.gallery = galleryView;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        GalleryView galleryView = this.gallery;
        // The left arrow is hidden on startPosition. Elsewhere it is made visible only when it is
        // not already visible.
        if (galleryView.viewPager.getCurrentItem() == galleryView.startPosition) {
            galleryView.imageViewLeft.setVisibility(8);
        } else if (galleryView.imageViewLeft.getVisibility() != 0) {
            galleryView.imageViewLeft.setVisibility(0);
        }
        // The right arrow is hidden on the last real item. With a real count of 0 the target index
        // is -1, so it stays shown.
        if (galleryView.viewPager.getCurrentItem() == galleryView.pagerAdapter.getRealCount() - 1) {
            galleryView.imageViewRight.setVisibility(8);
        } else if (galleryView.imageViewRight.getVisibility() != 0) {
            galleryView.imageViewRight.setVisibility(0);
        }
    }
}
