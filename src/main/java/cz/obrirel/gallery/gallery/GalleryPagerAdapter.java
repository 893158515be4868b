/*
 * Supplies ViewPager pages for a list of GalleryItem, each inflated from a layout with a zoomable
 * PhotoView filled by Glide and an optional title and subtitle inside a ScrollView. The first
 * constructor serves a full-screen gallery with window, toolbar and titles. The second serves an
 * embedded pager with a fixed scale type and no titles. In infinity mode getCount adds a copy of
 * the last item before the list and a copy of the first after it. GalleryOnPageChangeListener
 * undoes that padding through getRealCount. Tapping a photo, when a window is present, toggles the
 * toolbar, the captions and immersive full screen.
 */
package cz.obrirel.gallery.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.photoview.PhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryPagerAdapter extends PagerAdapter {
    public final WeakReference<Context> contextRef;
    /**
     * Holds the caption containers of the pages that are currently instantiated. They are added in
     * instantiateItem and removed in destroyItem.
     */
    public final HashSet<ScrollView> scrollViews = new HashSet<>();
    public ArrayList<GalleryItem> items;
    public ImageView.ScaleType scaleType;
    public Window window;
    public Resources resources;
    public Toolbar toolbar;
    /**
     * Defaults to true, so the count is padded unless setInfinity(false) is called.
     */
    public boolean mInfinity = true;
    /**
     * Flipped on every photo tap, but only when titles are hidden.
     */
    public boolean pageEnabled = true;
    public boolean zoomable = true;
    public final boolean showTitles;

    public GalleryPagerAdapter(Context context, ArrayList<GalleryItem> items, Window window, Toolbar toolbar, Resources resources) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        this.toolbar = toolbar;
        this.window = window;
        this.resources = resources;
        showTitles = true;
    }

    public GalleryPagerAdapter(Context context, ImageView.ScaleType scaleType) {
        this.contextRef = new WeakReference<>(context);
        this.items = new ArrayList<>();
        this.scaleType = scaleType;
        showTitles = false;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewGroup view = (ViewGroup) object;
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        synchronized (scrollViews) {
            scrollViews.remove(scrollView);
        }
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Three items give 5 pages. An empty list gives 0 rather than 2, so no copies of absent
        // items are requested.
        return mInfinity ? (items.size() == 0 ? 0 : items.size() + 2) : items.size();
    }

    public int getRealCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.gallery_item, container, false);
        // The padded position maps back to an item index. With 3 items, 0 maps to 2, 4 maps to 0,
        // and 2 maps to 1.
        GalleryItem galleryItem = mInfinity ? items.get(position == 0 ? getRealCount() - 1 : position == getRealCount() + 1 ? 0 : position - 1) : items.get(position);

        PhotoView imageView = view.findViewById(R.id.image);

        TextView title = view.findViewById(R.id.title);
        if (galleryItem.getTitle() != null && showTitles) {
            title.setText(galleryItem.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        TextView subtitle = view.findViewById(R.id.subtitle);
        if (galleryItem.getSubtitle() != null && showTitles) {
            subtitle.setText(galleryItem.getSubtitle());
        } else {
            subtitle.setVisibility(View.GONE);
        }

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        // In embedded mode, each caption container tracked so far is hidden, the new one included.
        scrollViews.add(scrollView);
        synchronized (scrollViews) {
            for (ScrollView sc : scrollViews) {
                if (!showTitles) {
                    sc.setVisibility(View.GONE);
                }
            }
        }
        // A toolbar moved off its resting place means the chrome is hidden, so a page created now
        // starts without captions, like the pages already shown.
        if (toolbar != null && toolbar.getTranslationY() != 0) {
            scrollView.setVisibility(View.GONE);
        }

        imageView.setOnPhotoTapListener((tappedView, x, y) -> {
            if (!showTitles) {
                pageEnabled = !pageEnabled;
            }

            if (window != null) {
                // A translation of 0 means the toolbar is showing. The tap slides it up by its
                // dimension over 1000 ms, hides this page's caption and enters immersive full
                // screen. Otherwise it slides back and, only if titles are shown, restores the
                // caption and clears the full-screen flags.
                if (toolbar.getTranslationY() == 0) {
                    toolbar.animate().translationY(-1 * resources.getDimension(R.dimen.gallery_toolbar_size)).setInterpolator(new LinearInterpolator()).setDuration(1000).start();
                    scrollView.setVisibility(View.GONE);
                    // Alpha is reset to 0 so the later animate().alpha(1) fades the caption in
                    // from transparent.
                    scrollView.setAlpha(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } else {
                    toolbar.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(1000).start();
                    if (showTitles) {
                        scrollView.setVisibility(View.VISIBLE);
                        scrollView.animate().alpha(1);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                }
            }
        });

        imageView.setScaleType(scaleType);
        imageView.setZoomable(zoomable);

        // Glide loads the URL asynchronously into the view, using the context held by the weak
        // reference.
        Glide.with(contextRef.get())
                .load(galleryItem.getUrl())
                .into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    public void setImageList(ArrayList<GalleryItem> itemList) {
        this.items = itemList;
        // Notifying makes the pager ask getCount again for the new list.
        notifyDataSetChanged();
    }

    public void setInfinity(boolean infinity) {
        // Unlike setImageList, this does not notify the pager, even though it changes both
        // getCount and the position mapping.
        this.mInfinity = infinity;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
