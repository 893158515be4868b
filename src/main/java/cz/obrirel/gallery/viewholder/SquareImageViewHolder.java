/*
 * Holds the views of one grid cell: the constructor looks up the image and its enclosing layout
 * once, and sends clicks on the whole item view through a BranchClickListener built from this
 * holder and the grid listener.
 */
package cz.obrirel.gallery.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BranchClickListener;

import cz.obrirel.gallery.OnGridClickListener;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.widget.SquareImageView;

public class SquareImageViewHolder
	  extends RecyclerView.ViewHolder {

	public static final int DEFAULT_TYPE = 0;

	public final LinearLayout layout;

	public final SquareImageView image;

	public SquareImageViewHolder(final View itemView, final OnGridClickListener gridClickListener) {
		super(itemView);
		itemView.setOnClickListener(
			  new BranchClickListener(this, gridClickListener, 11));
		// Both lookups expect these ids in the inflated item layout; if an id is missing,
		// findViewById returns null.
		image = itemView.findViewById(R.id.image);
		layout = itemView.findViewById(R.id.linearLayout);
	}

}
