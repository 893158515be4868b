/*
 * Reads everything from its intent: the items, the start position, the themes, the flags and the
 * callback. GalleryPagerAdapter and GalleryOnPageChangeListener share the toolbar, and the
 * listener keeps the title and the callback current as pages change. In infinite mode, pager
 * indices are item indices plus one, and both onCreate and the grid action convert between them.
 * The callback hears fullscreenEntered on create and fullscreenExited only when the activity
 * finishes.
 */
package cz.obrirel.gallery.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import cz.obrirel.gallery.IParcelableGalleryCallback;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.gallery.GalleryOnPageChangeListener;
import cz.obrirel.gallery.gallery.GalleryPagerAdapter;
import cz.obrirel.gallery.gallery.GalleryViewPager;
import cz.obrirel.gallery.item.Base;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.item.Grid;

/**
 * Full-screen pager over the images that Gallery.show() hands in; the toolbar shows "n / count"
 * and, when the grid icon is asked for, a grid action that opens all the images in GridActivity.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Null when the intent carries no callback; every call in this class checks for that.
     */
    public IParcelableGalleryCallback callback;
    private GalleryOnPageChangeListener pageChangeListener;
    private int startPosition;
    private ArrayList<GalleryItem> items;
    private GalleryViewPager viewPager;
    private GalleryPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; 0 keeps the manifest theme.
        int theme = getIntent().getIntExtra(Base.GALLERY_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        items = getIntent().getParcelableArrayListExtra(Base.IMAGE_URL_LIST);
        // A missing list becomes an empty one, so the adapter and the item count always have a
        // list to work with.
        if (items == null) {
            items = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(Base.IMAGE_SELECTED_POSITION, 0);
        callback = getIntent().getParcelableExtra(Base.CB);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        viewPager = findViewById(R.id.galleryViewPager);
        adapter = new GalleryPagerAdapter(this, items, getWindow(), toolbar, getResources());
        // Infinite scrolling is enabled only with two or more items, and the listener copies the
        // adapter's resulting flag.
        adapter.setInfinity(getIntent().getBooleanExtra(Base.INFINITY, false) && items.size() > 1);
        viewPager.setAdapter(adapter);
        viewPager.setOnlineOnly(getIntent().getBooleanExtra(Base.ONLINE_ONLY, false));

        pageChangeListener = new GalleryOnPageChangeListener(this, viewPager, toolbar);
        pageChangeListener.infinity = adapter.mInfinity;
        pageChangeListener.setCb(callback, true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With infinity, page 0 is a copy of the last item, so item n sits on page n + 1; item 0
        // of 3 opens page 1. false skips the scroll animation.
        viewPager.setCurrentItem(adapter.mInfinity ? position + 1 : position, false);
        startPosition = position;
        if (callback != null) {
            callback.fullscreenEntered();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Activity.onPostCreate hands the activity title to the action bar (the toolbar), so
        // "n / count" is set after it.
        super.onPostCreate(savedInstanceState);
        pageChangeListener.updateTitle(startPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(Base.GRID_ICON, false)) {
            getMenuInflater().inflate(R.menu.menu_gallery, menu);
        }
        // Returning true shows the menu even when nothing was inflated into it.
        return true;
    }

    /**
     * The grid gets the images and the gallery's options, scrolled to the image shown (in infinite
     * mode the pager's first and last pages are copies, so the page is taken one back, wrapped).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.gallery_grid) {
            return super.onOptionsItemSelected(item);
        }
        int position = viewPager.getCurrentItem();
        if (adapter.mInfinity) {
            // With 3 items, page 0 (a copy of the last) gives (0 - 1 + 3) % 3 = 2, page 4 (a copy
            // of the first) gives 0, and page 2 gives 1.
            position = (position - 1 + items.size()) % items.size();
        }
        // The grid gets the infinity flag as it was requested, not the adapter's, which stays off
        // for a single item.
        Grid.with(this, items)
                .setToolbarTitle(R.string.gallery_name)
                .scrollToPosition(position)
                .setGridTheme(getIntent().getIntExtra(Base.GRID_THEME, 0))
                .setGalleryTheme(getIntent().getIntExtra(Base.GALLERY_THEME, 0))
                .setInfinity(getIntent().getBooleanExtra(Base.INFINITY, false))
                .setOnlineOnly(getIntent().getBooleanExtra(Base.ONLINE_ONLY, false))
                .setCB(callback)
                .show();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation, so only a real exit is reported.
        if (callback != null && isFinishing()) {
            callback.fullscreenExited();
        }
    }
}
