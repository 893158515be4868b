/*
 * A RecyclerView adapter that shows GalleryItem images in square grid cells through
 * SquareImageViewHolder. It loads each URL with Glide, using a placeholder and a tinted
 * background. The grid click listener is passed into each holder when the holder is created.
 */
package cz.obrirel.gallery.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cz.obrirel.gallery.OnGridClickListener;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.util.GalleryUtils;
import cz.obrirel.gallery.viewholder.SquareImageViewHolder;

import java.util.ArrayList;

public class GridImagesAdapter extends RecyclerView.Adapter<SquareImageViewHolder> {

    public final ArrayList<GalleryItem> items;
    public final AppCompatActivity activity;
    public final int placeholderRes;
    public final int backgroundColor;
    public OnGridClickListener gridClickListener;

    public GridImagesAdapter(final AppCompatActivity activity, final ArrayList<GalleryItem> items,
                             final int placeholderRes, final int backgroundColor) {
        this.items = items;
        this.activity = activity;

        // -1 selects the library's default placeholder drawable.
        this.placeholderRes = placeholderRes == -1 ? R.drawable.gallery_image_placeholder : placeholderRes;
        // 0 selects the theme accent color with its alpha set to 50 out of 255.
        this.backgroundColor = backgroundColor == 0 ? ColorUtils.setAlphaComponent(GalleryUtils.getThemeAccentColor(activity),50) : backgroundColor;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public SquareImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        // The listener is captured at creation, so setOnGridClickListener only affects holders
        // created after it is called.
        return new SquareImageViewHolder(itemView, this.gridClickListener);
    }

    @Override
    public void onBindViewHolder(SquareImageViewHolder holder, int position) {
        final GalleryItem item = items.get(position);
        RequestOptions requestOptions = new RequestOptions().placeholder(this.placeholderRes);
        Glide.with(activity)
                .load(item.getUrl())
                .apply(requestOptions)
                .into(holder.image);

        // The background color shows behind the image while it is loading.
        holder.image.setBackgroundColor(this.backgroundColor);
        // The caption layout is always hidden in grid cells.
        holder.layout.setVisibility(View.GONE);
    }

    /**
     * A listener for the events on the grid items.
     */
    public void setOnGridClickListener(OnGridClickListener onGridClickListener) {
        this.gridClickListener = onGridClickListener;
    }

}
