/*
 * Shows the images passed in the launching intent as a thumbnail grid and opens the full-screen
 * gallery at the tapped position. All input arrives as intent extras: theme, item list, toolbar
 * title, a span count per orientation, placeholder, background colour, start position, and the
 * gallery options that are passed on with each tap. The parcelled callback gets gridEntered on
 * every creation and gridExit once the activity really finishes.
 */
package cz.obrirel.gallery.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cz.obrirel.gallery.IParcelableGalleryCallback;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.grid.GridImagesAdapter;
import cz.obrirel.gallery.item.Base;
import cz.obrirel.gallery.item.Gallery;
import cz.obrirel.gallery.item.GalleryItem;

/**
 * Thumbnails of all images that Grid.show() hands in; a tap opens the full-screen gallery there.
 */
public class GridActivity extends AppCompatActivity {
    private static final int DEFAULT_SPAN_COUNT = 3;

    public IParcelableGalleryCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it; 0, the default when the extra is missing, keeps the manifest theme.
        int theme = getIntent().getIntExtra(Base.GRID_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        ArrayList<GalleryItem> items = getIntent().getParcelableArrayListExtra(Base.IMAGE_URL_LIST);
        // A missing list gives an empty grid instead of a null list in the adapter.
        if (items == null) {
            items = new ArrayList<>();
        }
        callback = getIntent().getParcelableExtra(Base.CB);

        Toolbar toolbar = findViewById(R.id.toolbar);
        CharSequence title = getIntent().getCharSequenceExtra(Base.TOOLBAR_TITLE);
        toolbar.setTitle(title != null ? title : "");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The extra for the current orientation decides the column count; a missing, zero or
        // negative value falls back to DEFAULT_SPAN_COUNT.
        int spanCount = getIntent().getIntExtra(landscape ? Base.SPAN_COUNT_LANDSCAPE : Base.SPAN_COUNT_PORTRAIT, 0);
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount > 0 ? spanCount : DEFAULT_SPAN_COUNT));
        GridImagesAdapter adapter = new GridImagesAdapter(this, items,
                getIntent().getIntExtra(Base.IMAGE_PLACEHOLDER, -1), getIntent().getIntExtra(Base.IMAGE_BACKGROUND_COLOR, 0));
        // This is an effectively final copy, because items is reassigned above and the lambda
        // can't capture it.
        final ArrayList<GalleryItem> images = items;
        // Each tap reads the gallery extras again and passes on the same callback, so the gallery
        // reports to the same receiver as the grid.
        adapter.setOnGridClickListener(position -> Gallery.with(this, images)
                .setSelectedImagePosition(position)
                .setGalleryTheme(getIntent().getIntExtra(Base.GALLERY_THEME, 0))
                .setInfinity(getIntent().getBooleanExtra(Base.INFINITY, false))
                .setOnlineOnly(getIntent().getBooleanExtra(Base.ONLINE_ONLY, false))
                .setCB(callback)
                .show());
        grid.setAdapter(adapter);
        grid.scrollToPosition(getIntent().getIntExtra(Base.IMAGE_SELECTED_POSITION, 0));
        if (callback != null) {
            callback.gridEntered();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation, so gridExit is not sent then.
        if (callback != null && isFinishing()) {
            callback.gridExit();
        }
    }
}
