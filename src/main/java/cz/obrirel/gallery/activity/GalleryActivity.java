package cz.obrirel.gallery.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import cz.obrirel.gallery.IGallery2;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.gallery.GalleryOnPageChangeListener;
import cz.obrirel.gallery.gallery.GalleryPagerAdapter;
import cz.obrirel.gallery.gallery.GalleryViewPager;
import cz.obrirel.gallery.item.Base;
import cz.obrirel.gallery.item.GalleryItem;

/**
 * Full-screen pager over the images that Gallery.show() hands in; the toolbar shows "n / count".
 */
public class GalleryActivity extends AppCompatActivity {
    public IGallery2 callback;
    private GalleryOnPageChangeListener pageChangeListener;
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(Base.GALLERY_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ArrayList<GalleryItem> items = getIntent().getParcelableArrayListExtra(Base.IMAGE_URL_LIST);
        if (items == null) {
            items = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(Base.IMAGE_SELECTED_POSITION, 0);
        callback = getIntent().getParcelableExtra(Base.CB);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        GalleryViewPager viewPager = findViewById(R.id.galleryViewPager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, items, getWindow(), toolbar, getResources());
        adapter.setInfinity(getIntent().getBooleanExtra(Base.INFINITY, false) && items.size() > 1);
        viewPager.setAdapter(adapter);
        viewPager.setOnlineOnly(getIntent().getBooleanExtra(Base.ONLINE_ONLY, false));

        pageChangeListener = new GalleryOnPageChangeListener(this, viewPager, toolbar);
        pageChangeListener.infinity = adapter.mInfinity;
        pageChangeListener.setCb(callback, true);
        viewPager.addOnPageChangeListener(pageChangeListener);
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
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null && isFinishing()) {
            callback.fullscreenExited();
        }
    }
}
