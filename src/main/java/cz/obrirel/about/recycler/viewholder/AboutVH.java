/*
 * Base holder for about-list rows, pairing each view with one model type M that subclasses render
 * in bind.
 */
package cz.obrirel.about.recycler.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.model.IModel;

public abstract class AboutVH<M extends IModel> extends RecyclerView.ViewHolder {
    public AboutVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(@NonNull M model);
}
