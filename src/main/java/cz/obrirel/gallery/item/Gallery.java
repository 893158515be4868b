/*
 * A fluent builder that opens GalleryActivity for a list of items. Its setters store options in
 * the fields from Base and return this. show() copies the items and each option into intent extras
 * and then starts the activity, optionally with a slide transition. Nothing is started when the
 * context is null.
 */
package cz.obrirel.gallery.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.obrirel.gallery.R;
import cz.obrirel.gallery.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class Gallery extends Base {
    public Gallery(final Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public static Gallery with(Context context, List<GalleryItem> items) {
        return new Gallery(context, items);
    }

    public Gallery overridePendingTransition(boolean override) {
        transition = override;
        return this;
    }

    public Gallery setGalleryTheme(int galleryTheme) {
        this.galleryTheme = galleryTheme;
        return this;
    }

    public Gallery setGridIcon(boolean gridIcon) {
        this.gridIcon = gridIcon;
        return this;
    }

    public Gallery setGridThemeForGallery(int gridTheme) {
        this.gridTheme = gridTheme;
        return this;
    }

    public Gallery setInfinity(boolean infinity) {
        this.infinity = infinity;
        return this;
    }

    public Gallery setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
        return this;
    }

    public Gallery setSelectedImagePosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    @Override
    public void show() {
        if (this.context != null) {
            Intent galleryIntent = new Intent(this.context, GalleryActivity.class);
            // Copying into an ArrayList gives putExtra a Serializable list whatever List the
            // caller passed, and later edits to the caller's list do not reach the intent.
            galleryIntent.putExtra(Base.IMAGE_URL_LIST, new ArrayList<>(items));
            galleryIntent.putExtra(Base.IMAGE_SELECTED_POSITION, selectedPosition);
            galleryIntent.putExtra(Base.GALLERY_THEME, galleryTheme);
            galleryIntent.putExtra(Base.GRID_THEME, gridTheme);
            galleryIntent.putExtra(Base.CB, mCb);
            galleryIntent.putExtra(Base.TRANSITION, transition);
            galleryIntent.putExtra(Base.ONLINE_ONLY, onlineOnly);
            galleryIntent.putExtra(Base.GRID_ICON, gridIcon);
            galleryIntent.putExtra(Base.INFINITY, infinity);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(galleryIntent);
            // The transition override must follow startActivity directly and is only available on
            // an Activity, so any other context keeps the default animation.
            if (transition && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.gallery_slide_in_right, R.anim.gallery_slide_out_left);
            }
        }
    }

}
