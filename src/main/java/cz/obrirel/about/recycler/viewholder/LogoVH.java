/*
 * Shows a drawable in the view with id about_logo; that view is found once when the holder is
 * built and reused on every bind.
 */
package cz.obrirel.about.recycler.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.feedback.R;

public class LogoVH extends AboutVH<LogoModel> {

    public final ImageView logoView;

    public LogoVH(View itemView) {
        super(itemView);

        this.logoView = itemView.findViewById(R.id.about_logo);
    }

    @Override
    public void bind(@NonNull LogoModel model) {
        logoView.setImageResource(model.id);
    }
}
