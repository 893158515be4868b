package cz.obrirel.gallery.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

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
		// The whole item view is the click target; a null grid listener ignores the click, else it
		// gets the holder's layout position.
		itemView.setOnClickListener(view -> {
			if (gridClickListener != null) {
				gridClickListener.onGridClick(getLayoutPosition());
			}
		});
		// Both views must exist in the inflated item layout, otherwise these fields stay null.
		image = itemView.findViewById(R.id.image);
		layout = itemView.findViewById(R.id.linearLayout);
	}

}
