/*
 * Shared option fields and intent-extra keys for the fluent builders Gallery and Grid. Subclasses
 * implement show() to pack these fields into an Intent under these keys. T is meant to be the
 * concrete builder type, so setCB can return it for chaining.
 */
package cz.obrirel.gallery.item;

import android.content.Context;

import cz.obrirel.gallery.IParcelableGalleryCallback;

import java.util.List;

public abstract class Base<T extends Base> {
    public static final String IMAGE_URL_LIST = "image_url_list";
    public static final String IMAGE_SELECTED_POSITION = "image_selected_position";
    public static final String GALLERY_THEME = "gallery_theme";
    public static final String GRID_THEME = "grid_theme";
    public static final String CB = "CB";
    public static final String TRANSITION = "transition";
    public static final String GRID_ICON = "grid_icon";
    public static final String ONLINE_ONLY = "online_only";
    public static final String INFINITY = "infinity";


    public static final String TOOLBAR_TITLE = "toolbar_title";
    public static final String SPAN_COUNT_PORTRAIT = "span_count_portrait";
    public static final String SPAN_COUNT_LANDSCAPE = "span_count_landscape";
    public static final String IMAGE_PLACEHOLDER = "image_placeholder";
    public static final String IMAGE_BACKGROUND_COLOR = "image_background_color";

    /**
     * This is put into the intent under the CB key by the shown subclasses.
     */
    protected IParcelableGalleryCallback mCb;
    public Context context = null;

    public int selectedPosition;
    public int galleryTheme;
    public int gridTheme;
    public boolean transition;
    public boolean onlineOnly;
    public boolean gridIcon;
    public boolean infinity;
    /**
     * -1 is the default here. GridImagesAdapter reads a placeholder of -1 as its default drawable.
     */
    public int backgroundColor = -1;
    public int placeHolder = -1;
    public int spanCountPortrait;
    public int spanCountLandscape;
    public CharSequence toolbarTitle = "";
    /**
     * The list is raw and is copied into an ArrayList by each shown show().
     */
    public List items;

    public abstract void show();

    public T setCB(IParcelableGalleryCallback cb) {
        mCb = cb;
        // The unchecked cast just returns this builder as T so calls can keep chaining.
        return (T) this;
    }

    public Base() {
        this.transition = false;
        this.onlineOnly = false;
        this.gridIcon = false;
        this.spanCountPortrait = 0;
        this.spanCountLandscape = 0;
    }
}
