/*
 * A fluent builder that opens GridActivity for a list of items. It takes the same options as
 * Gallery plus a toolbar title, span counts, a placeholder and a background color. show() puts
 * every option into intent extras and starts the activity with FLAG_ACTIVITY_SINGLE_TOP, adding a
 * new-task flag for contexts that are not an Activity. Nothing is started when the context is
 * null.
 */
package cz.obrirel.gallery.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import cz.obrirel.gallery.R;
import cz.obrirel.gallery.activity.GridActivity;

import java.util.ArrayList;
import java.util.List;

public class Grid extends Base {
    public Grid setToolbarTitle(@StringRes int resId) {
        // The resource is resolved to text immediately, so it needs the context set by the
        // constructor. With a null context the title stays unchanged, which is "" by default.
        if (context != null)
            this.toolbarTitle = context.getString(resId);
        return this;
    }

    public Grid setToolbarTitle(CharSequence title) {
        this.toolbarTitle = title;
        return this;
    }

    public Grid(final Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public static Grid with(Context context, List<GalleryItem> items) {
        return new Grid(context, items);
    }

    public Grid overridePendingTransition(boolean override) {
        transition = override;
        return this;
    }

    /**
     * The grid has no separate field for its starting scroll position. It reuses selectedPosition,
     * which is sent as IMAGE_SELECTED_POSITION.
     */
    public Grid scrollToPosition(int position) {
        selectedPosition = position;
        return this;
    }

    public Grid setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Grid setGalleryTheme(int galleryTheme) {
        this.galleryTheme = galleryTheme;
        return this;
    }

    public Grid setGridIcon(boolean gridIcon) {
        this.gridIcon = gridIcon;
        return this;
    }

    public Grid setGridTheme(int gridTheme) {
        this.gridTheme = gridTheme;
        return this;
    }

    public Grid setInfinity(boolean infinity) {
        this.infinity = infinity;
        return this;
    }

    public Grid setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
        return this;
    }

    public Grid setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public Grid setSpanCountLandscape(int spanCountLandscape) {
        this.spanCountLandscape = spanCountLandscape;
        return this;
    }

    public Grid setSpanCountPortrait(int spanCountPortrait) {
        this.spanCountPortrait = spanCountPortrait;
        return this;
    }

    @Override
    public void show() {
        if (this.context != null) {
            Intent galleryIntent = new Intent(this.context, GridActivity.class);
            // Copying into an ArrayList gives putExtra a Serializable list and detaches the intent
            // from later edits to the caller's list.
            galleryIntent.putExtra(Base.IMAGE_URL_LIST, new ArrayList<>(items));
            galleryIntent.putExtra(Base.TOOLBAR_TITLE, toolbarTitle);
            galleryIntent.putExtra(Base.SPAN_COUNT_PORTRAIT, spanCountPortrait);
            galleryIntent.putExtra(Base.SPAN_COUNT_LANDSCAPE, spanCountLandscape);
            galleryIntent.putExtra(Base.IMAGE_PLACEHOLDER, placeHolder);
            galleryIntent.putExtra(Base.IMAGE_BACKGROUND_COLOR, backgroundColor);
            galleryIntent.putExtra(Base.GALLERY_THEME, galleryTheme);
            galleryIntent.putExtra(Base.GRID_THEME, gridTheme);
            galleryIntent.putExtra(Base.IMAGE_SELECTED_POSITION, selectedPosition);
            galleryIntent.putExtra(Base.CB, mCb);
            galleryIntent.putExtra(Base.TRANSITION, transition);
            galleryIntent.putExtra(Base.ONLINE_ONLY, onlineOnly);
            galleryIntent.putExtra(Base.GRID_ICON, gridIcon);
            galleryIntent.putExtra(Base.INFINITY, infinity);

            // With SINGLE_TOP, a GridActivity already at the top of the task receives this intent
            // instead of a new instance being created.
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A context that is not an Activity cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(galleryIntent);
            if (transition && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.gallery_slide_in_right, R.anim.gallery_slide_out_left);
            }
        }
    }
}
